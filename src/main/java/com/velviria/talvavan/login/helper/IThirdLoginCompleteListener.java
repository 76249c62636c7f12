/*
 * Receives the third-party profile, or null when sign-in failed or returned no profile.
 */
package com.velviria.talvavan.login.helper;

import com.velviria.talvavan.login.http.ThirdUserInFo;

public interface IThirdLoginCompleteListener {

    void onLoginComplete(ThirdUserInFo thirdUserInFo);

}
