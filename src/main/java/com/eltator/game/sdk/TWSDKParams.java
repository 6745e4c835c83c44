package com.eltator.game.sdk;

/**
 * The channel SDK params held by TWSDK. No field is read in this build.
 */
public class TWSDKParams {
}
