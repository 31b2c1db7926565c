package permission;

import com.hjq.permissions.IPermissionInterceptor;

/**
 * The interceptor PermissionHelper hands to every permission request. It keeps the library's
 * handling: the platform's answer goes straight to the request's callback.
 */
public class PermissionInterceptor implements IPermissionInterceptor {
}
