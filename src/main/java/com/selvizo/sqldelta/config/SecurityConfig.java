/*
 * Wires Spring Security to the application's user store. The user lookup reads UserInfoService and
 * passwords are matched with BCrypt. The resulting authentication manager is published as a bean.
 */
package com.selvizo.sqldelta.config;

import com.selvizo.sqldelta.model.UserInfo;
import com.selvizo.sqldelta.service.UserInfoService;

import java.util.Collections;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * Users come from the user table, with BCrypt passwords. Form login answers through AuthSuccess
 * and AuthFailure; every other path stays open.
 */
@Configuration
@EnableWebSecurity
public class SecurityConfig extends WebSecurityConfigurerAdapter {

    @Autowired
    private UserInfoService userInfoService;

    @Autowired
    private AuthSuccess authSuccess;

    @Autowired
    private AuthFailure authFailure;

    @Bean
    @Override
    public UserDetailsService userDetailsService() {
        // An unknown name throws UsernameNotFoundException, which Spring Security turns into a
        // failed login that reaches AuthFailure. Found users get no authorities.
        return username -> {
            UserInfo userInfo = userInfoService.getUserInfo(username);
            if (userInfo == null) {
                throw new UsernameNotFoundException(username);
            }
            // The stored password must be a BCrypt hash, since the encoder below compares the
            // submitted password with it.
            return new User(userInfo.getUsername(), userInfo.getPassword(), Collections.emptyList());
        };
    }

    @Bean
    public PasswordEncoder passwordEncoder() {
        return new BCryptPasswordEncoder();
    }

    @Bean
    @Override
    public AuthenticationManager authenticationManagerBean() throws Exception {
        return super.authenticationManagerBean();
    }

    @Override
    protected void configure(AuthenticationManagerBuilder auth) throws Exception {
        // Calls the @Bean methods directly; in a @Configuration class Spring's proxy answers the
        // same singleton beans instead of building new ones.
        auth.userDetailsService(userDetailsService()).passwordEncoder(passwordEncoder());
    }

    @Override
    protected void configure(HttpSecurity http) throws Exception {
        // With CSRF off, POST requests need no CSRF token. The outcome of a form login is written
        // by AuthSuccess or AuthFailure.
        http.csrf().disable()
            .authorizeRequests().anyRequest().permitAll()
            .and().formLogin().successHandler(authSuccess).failureHandler(authFailure);
    }
}
