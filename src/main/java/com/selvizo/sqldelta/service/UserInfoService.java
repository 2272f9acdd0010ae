/*
 * Returns a user by username from UserInfoMapper, or null when no row matches.
 */
package com.selvizo.sqldelta.service;

import com.selvizo.sqldelta.mapper.UserInfoMapper;
import com.selvizo.sqldelta.model.UserInfo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserInfoService {
	@Autowired
	private UserInfoMapper userInfoMapper;
	
	public UserInfo getUserInfo(String username){
		return userInfoMapper.getUserInfoByUsername(username);
	}
}
