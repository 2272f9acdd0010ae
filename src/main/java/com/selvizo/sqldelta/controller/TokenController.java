/*
 * Issues and checks login tokens under "/api". generateToken authenticates the posted username and
 * password with AuthenticationManager and records the result in the SecurityContext. It then
 * reloads the user's details, builds a token from them with TokenUtils, and returns the user's
 * UserInfo carrying that token. validateToken takes a token from the X-Auth-Token header, recovers
 * the user name from it, reloads that user's details and, if TokenUtils accepts the token for
 * them, returns the same kind of UserInfo. Both replies clear the password field first.
 */
package com.selvizo.sqldelta.controller;

import com.selvizo.sqldelta.common.result.ResultVO;
import com.selvizo.sqldelta.model.UserInfo;
import com.selvizo.sqldelta.service.UserInfoService;
import com.selvizo.sqldelta.utils.TokenUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api")
@Api(description = "鉴权")
public class TokenController {

    @Autowired
    protected AuthenticationManager authenticationManager;

    @Autowired
    private UserDetailsService userDetailsService;

    @Autowired
    private UserInfoService userInfoService;

    @ApiOperation(value = "登陆鉴权", notes = "登陆并获取token")
    @RequestMapping(value = "/authenticate", method = RequestMethod.POST, consumes = "application/json")
    ResultVO<UserInfo> generateToken(@RequestBody UserInfo user) {

        final UsernamePasswordAuthenticationToken authenticationToken = new UsernamePasswordAuthenticationToken(
                user.getUsername(),
                user.getPassword());

        try {
            // authenticate throws AuthenticationException on bad credentials, which jumps to the
            // catch block before any token is created.
            final Authentication authentication = authenticationManager.authenticate(authenticationToken);
            SecurityContextHolder.getContext().setAuthentication(authentication);
            // The token is built from the details loaded here by user name, not from the posted
            // credentials.
            final UserDetails userDetails = userDetailsService.loadUserByUsername(user.getUsername());
            final String token = TokenUtils.createToken(userDetails);
            UserInfo userInfo = userInfoService.getUserInfo(userDetails.getUsername());
            // The password is cleared so the stored value is not sent back, and the token travels
            // in the same object.
            userInfo.setPassword(null);
            userInfo.setToken(token);

            return ResultVO.success(userInfo);
        } catch (AuthenticationException e) {
            // Only AuthenticationException is caught; it becomes an error result with the message
            // "Unauthorized".
            return ResultVO.error("Unauthorized");
        }
    }

    @ApiOperation(value = "token校验", notes = "token校验")
    @RequestMapping(value = "/validateToken", method = RequestMethod.GET)
    ResultVO<UserInfo> validateToken(@RequestHeader("X-Auth-Token") String authToken) {
        // A token from which no user name can be read gives a null name and falls through to the
        // plain error.
        String userName = TokenUtils.getUserNameFromToken(authToken);
        if (userName != null){
            UserDetails userDetails = userDetailsService.loadUserByUsername(userName);
            // The check uses the freshly loaded details; a token that fails it also ends in the
            // error at the bottom.
            if (TokenUtils.validateToken(authToken, userDetails)) {
                UserInfo userInfo = userInfoService.getUserInfo(userDetails.getUsername());
                userInfo.setPassword(null);
                // The token echoed back is the one the client sent; no new token is issued here.
                userInfo.setToken(authToken);
                return ResultVO.success(userInfo);
            }
        }
        return ResultVO.error();
    }
}
