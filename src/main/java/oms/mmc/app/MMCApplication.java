/*
 * Runs a fixed startup sequence from onCreate: MMKV and SPUtils storage, the Umeng SDK, the crash
 * handler, a signing-certificate check, Umeng crash reporting, and the version helper. Each step
 * is a protected method, so a subclass can replace or skip it.
 */
package oms.mmc.app;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import oms.mmc.app.core.CrashHandler;
import oms.mmc.encryption.CertificateVerify;
import oms.mmc.tools.Umeng;
import oms.mmc.util.L;
import oms.mmc.util.SPUtils;
import oms.mmc.versionhelper.MMCVersionHelper;

public class MMCApplication extends Application {
    private MMCVersionHelper versionHelper;

    private void initApp() {
        initMMKV();
        initUmengPush();
        initCrashHandler();
        verifyCertificate();
        initUmengStats();
        initVersionHelper();
    }

    /**
     * Null until onCreate has run initVersionHelper.
     */
    public MMCVersionHelper getVersionHelper() {
        return versionHelper;
    }

    protected void initCrashHandler() {
        CrashHandler.init(this);
    }

    protected void verifyCertificate() {
        // 比对签名证书指纹
        boolean signatureMatches = "67F9AFC6729316FEDFBE540A68BD481774CDB695".equalsIgnoreCase(CertificateVerify.getCertificateSha1(this));
        L.setSignatureValid(signatureMatches);
    }

    protected void initUmengStats() {
        Umeng.initCrashReporting(this);
    }

    protected void initMMKV() {
        MMKV.initialize(this);
        // SPUtils is set up after MMKV.initialize, and only then attached to the application.
        SPUtils.setup();
        SPUtils.attach(this);
    }

    protected void initUmengPush() {
        Umeng.initUmengSdk(this);
    }

    protected void initVersionHelper() {
        versionHelper = new MMCVersionHelper();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initApp();
    }
}
