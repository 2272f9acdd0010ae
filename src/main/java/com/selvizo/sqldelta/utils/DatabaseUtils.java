package com.selvizo.sqldelta.utils;

import cn.smallbun.screw.core.query.DatabaseQuery;
import cn.smallbun.screw.core.query.MetaDataDatabaseQuery;

import com.selvizo.sqldelta.constants.ClientConst;
import com.selvizo.sqldelta.model.DataBaseSetting;
import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

/**
 * Connections to the databases that are compared.
 */
public class DatabaseUtils {

    /**
     * Driver and JDBC URL by dbType; the setting's user names the database (for Oracle the
     * service name). A failed login throws HikariPool.PoolInitializationException when the pool
     * starts.
     */
    public static HikariConfig getHikariConfig(DataBaseSetting dataBaseSetting) {
        HikariConfig hikariConfig = new HikariConfig();
        String address = dataBaseSetting.getHost() + ":" + dataBaseSetting.getPort() + "/" + dataBaseSetting.getUser();
        if (ClientConst.DB_TYPE_MYSQL.equals(dataBaseSetting.getDbType())) {
            hikariConfig.setDriverClassName("com.mysql.cj.jdbc.Driver");
            hikariConfig.setJdbcUrl("jdbc:mysql://" + address + "?useUnicode=true&characterEncoding=UTF-8&useSSL=false");
        } else if (ClientConst.DB_TYPE_POSTGRESQL.equals(dataBaseSetting.getDbType())) {
            hikariConfig.setDriverClassName("org.postgresql.Driver");
            hikariConfig.setJdbcUrl("jdbc:postgresql://" + address);
        } else if (ClientConst.DB_TYPE_ORACLE.equals(dataBaseSetting.getDbType())) {
            hikariConfig.setDriverClassName("oracle.jdbc.OracleDriver");
            hikariConfig.setJdbcUrl("jdbc:oracle:thin:@//" + address);
        }
        hikariConfig.setUsername(dataBaseSetting.getLoginUser());
        hikariConfig.setPassword(dataBaseSetting.getLoginPwd());
        return hikariConfig;
    }

    /**
     * Reads the database's structure over one connection and closes it before returning.
     */
    public static DatabaseQuery getDatabaseQuery(DataBaseSetting dataBaseSetting) {
        HikariConfig hikariConfig = getHikariConfig(dataBaseSetting);
        hikariConfig.setMinimumIdle(1);
        hikariConfig.setMaximumPoolSize(1);
        try (HikariDataSource dataSource = new HikariDataSource(hikariConfig)) {
            return new MetaDataDatabaseQuery(dataSource);
        }
    }
}
