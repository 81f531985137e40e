package app.setup;

/**
 * Each permission is prefixed with applicationId from BuildConfig. Renaming the app means updating
 * every string here to the same prefix.
 */
public final class PushConstants {
    public static final class PushPermissions {
        public static final String c2dMessagePermission = "kotlin.cn.net.let.save.permission.C2D_MESSAGE";

        public static final String honorPushPermission = "kotlin.cn.net.let.save.hihonor.permission.PROCESS_PUSH_MSG";

        public static final String mipushReceivePermission = "kotlin.cn.net.let.save.permission.MIPUSH_RECEIVE";

        public static final String pushMessagePermission = "kotlin.cn.net.let.save.push.permission.MESSAGE";

        public static final String pushProviderPermission = "kotlin.cn.net.let.save.permission.PUSH_PROVIDER";

        public static final String pushWritePermission = "kotlin.cn.net.let.save.permission.PUSH_WRITE_PROVIDER";

        public static final String ttPangolinPermission = "kotlin.cn.net.let.save.openadsdk.permission.TT_PANGOLIN";
    }
}
