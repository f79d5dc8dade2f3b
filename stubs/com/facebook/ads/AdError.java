/*
 * Stand-in for the Facebook Audience Network SDK's AdError.
 */
package com.facebook.ads;

/**
 * This class has no members, unlike the SDK's AdError, which reports an error code and message.
 */
public class AdError {
}
