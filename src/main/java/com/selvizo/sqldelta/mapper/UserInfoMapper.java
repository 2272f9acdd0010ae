/*
 * Looks up one user row by exact username; the single parameter binds to #{username}.
 */
package com.selvizo.sqldelta.mapper;

import com.selvizo.sqldelta.model.UserInfo;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface UserInfoMapper {
	@Select("select * from user where username = #{username}")
	UserInfo getUserInfoByUsername( String username);
	
}
