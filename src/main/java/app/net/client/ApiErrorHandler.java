/*
 * Adds a session check on top of BaseApiClient's error handling, based on the status carried by
 * the error that the base class builds.
 */
package app.net.client;

import app.codes.AppStatusCodes;
import app.mobile.client.common.net.BaseApiClient;
import dialog.event.UserSession;

import cn.briletia.gumpert.common.model.APIResult;

import com.blankj.utilcode.util.LogUtils;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class ApiErrorHandler extends BaseApiClient {
    @Override
    @NotNull
    public APIResult.Error handleError(@NotNull Exception exception, @NotNull String errorMessage) throws IOException {
        // The session is ended, but the error is still returned to the caller.
        APIResult.Error error = super.handleError(exception, errorMessage);
        //登录掉线
        if (error.getException().getStatus() == AppStatusCodes.CODE_1004) {
            // The status is logged before the logout. Any other status falls through with no side
            // effect.
            LogUtils.e(Integer.valueOf(error.getException().getStatus()));
            UserSession.INSTANCE.logout();
        }
        return error;
    }


}
