/*
 * Starts the Spring Boot application and registers the MyBatis mapper interfaces found in the
 * com.selvizo.sqldelta.mapper package as beans.
 */
package com.selvizo.sqldelta;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
@MapperScan("com.selvizo.sqldelta.mapper")
public class SqlDeltaApplication {

    public static void main(String[] args) {
        SpringApplication.run(SqlDeltaApplication.class, args);
    }
}
