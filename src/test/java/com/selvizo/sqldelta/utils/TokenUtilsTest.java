/*
 * Unit tests of TokenUtils on two in-memory users. A token names its user, validates only for that
 * user and only before its expiry, and a token whose part before the first dot is swapped is not
 * read at all.
 */
package com.selvizo.sqldelta.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Base64;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;

class TokenUtilsTest {

    private final UserDetails alice = new User("alice", "x", Collections.emptyList());
    private final UserDetails bob = new User("bob", "x", Collections.emptyList());

    @Test
    void aTokenHoldsOnlyForItsUserUntilItExpires() {
        String token = TokenUtils.createToken(alice);
        assertEquals("alice", TokenUtils.getUserNameFromToken(token));
        assertTrue(TokenUtils.validateToken(token, alice));
        assertFalse(TokenUtils.validateToken(token, bob));

        // The expiry lies one millisecond in the past, so the name can still be read but
        // validation fails.
        String expired = TokenUtils.createToken(alice, System.currentTimeMillis() - 1);
        assertEquals("alice", TokenUtils.getUserNameFromToken(expired));
        assertFalse(TokenUtils.validateToken(expired, alice));
    }

    @Test
    void anAlteredTokenIsNotRead() {
        String token = TokenUtils.createToken(alice);
        // Builds a payload in the same unpadded URL-safe Base64 form, naming bob, and keeps the
        // original token from the first dot on, so the rest no longer matches the payload.
        String forgedPayload = Base64.getUrlEncoder().withoutPadding().encodeToString("bob:9999999999999".getBytes());
        String forged = forgedPayload + token.substring(token.indexOf('.'));
        assertNull(TokenUtils.getUserNameFromToken(forged));
        assertFalse(TokenUtils.validateToken(forged, bob));
        // A string with no dot also yields null rather than an exception.
        assertNull(TokenUtils.getUserNameFromToken("no token"));
    }
}
