// Stand-in for React Native's PermissionListener, as the Jitsi Meet SDK's activity interface names it.
package com.facebook.react.modules.core;

public interface PermissionListener {
}
