package com.zennolio.mobile.eventbus;

/**
 * 实名认证完成
 */
public class AuthenticationEvent {
}
