/*
 * Told by showPrivacy, or by the privacy dialog, once the player has agreed to the privacy policy.
 */
package com.zenrotor.huounion.sdk.plugin;

public interface IHuoUnionPrivacyCallback {
    void agreePrivacy();
}
