package com.galnera.application.utils;

import com.hjq.permissions.IPermissionInterceptor;

/**
 * The app's permission interceptor. It adds nothing to XXPermissions' own flow: results go to the callback as
 * they are (the interface's defaults).
 */
public class PermissionInterceptor implements IPermissionInterceptor {
}
