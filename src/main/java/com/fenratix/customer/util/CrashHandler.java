/*
 * Singleton uncaught-exception handler that must first be given a Context through init. On a crash
 * it logs the app version, each Build field after the first and the stack trace through KJLoger,
 * then kills its own process.
 */
package com.fenratix.customer.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import org.kymjs.kjframe.utils.KJLoger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;

/**
 * 捕获未被捕捉的程序异常，输出异常信息后结束进程.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance;
	private Context context;

    private CrashHandler() {
    }

    public synchronized static CrashHandler getInstance() {// 同步方法

        if (instance == null) {
            instance = new CrashHandler();
        }

        return instance;

    }

    public void init(Context ctx) {
        // Must run before any crash reaches uncaughtException; the context is used outside the
        // try, so a null one throws there.
        this.context = ctx;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringBuilder sb = new StringBuilder();
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(),
                    0);
            String versionName = info.versionName;
            sb.append("程序版本号为:" + versionName);
            sb.append("\n");

            Build myBuild = new Build();

            Field[] fields = myBuild.getClass().getDeclaredFields();
            // 反射代码
            for (int i = 1; i < fields.length; i++) {
                fields[i].setAccessible(true);
                sb.append(fields[i].getName() + " = " + fields[i].get(null).toString());
                sb.append("\n");
            }

            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);
            sb.append(writer.toString());
            KJLoger.debug(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //杀死进程
        Process.killProcess(Process.myPid());
    }
}
