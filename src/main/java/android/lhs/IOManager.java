/*
 * Switches the main board on and off by driving one GPIO line high or low through the native
 * LhsSys.setGpio call, and picks the line number from the board type held in AppContext. The
 * static isGpioUp flag records the last level requested, and it is shared by every instance and
 * every thread.
 */
package android.lhs;

import android.media.LhsSys;
import android.util.Log;

import com.zentevel.lxm.atr1600.base.AppContext;
import com.zentevel.lxm.atr1600.constants.ValueConstant;
import com.zentevel.lxm.atr1600.dao.Spcomm;
import com.zentevel.lxm.atr1600.utils.LogUtils;

public class IOManager {
    /**
     * Volatile so that a write from one thread is seen by readers on other threads without
     * locking.
     */
    public static volatile boolean isGpioUp = false;
    public static String TAG = IOManager.class.getSimpleName();

    public void openMainBoard() {
        LogUtils.LogE(TAG,"openMainBoard");
        // The Android_MTK_NEW board uses the second GPIO line; any other board uses the default one.
        if (AppContext.androidType == ValueConstant.Android_MTK_NEW){
            pullUp(ValueConstant.PULL_GPIO_VALUE2);
        }else {
            pullUp(ValueConstant.PULL_GPIO_VALUE);
        }
        try {
            // Blocks the calling thread for one second after the line goes high; an interrupt just
            // ends the wait early and is printed.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void closeMainBoard() {
        // Both Spcomm flags are raised before the line is pulled low.
        Spcomm.isNeedSleep = true;
        Spcomm.isNeedSetScanDevice = true;
        LogUtils.LogE(TAG,"closeMainBoard");
        if (AppContext.androidType == ValueConstant.Android_MTK_NEW){
            pullDown(ValueConstant.PULL_GPIO_VALUE2);
        } else {
            pullDown(ValueConstant.PULL_GPIO_VALUE);
        }
    }

    public void pullUp(int gpioNumber) {
        try {
            // Set before the native call, so it changes even if the call throws
            // UnsatisfiedLinkError, which is caught and logged here rather than passed on.
            isGpioUp = true;
            LhsSys.setGpio(gpioNumber, 1);
        } catch (UnsatisfiedLinkError e) {
            Log.e("LhsSys", "static initializer: " + e.getMessage());
        }
    }

    public void pullDown(int gpioNumber) {
        try {
            isGpioUp = false;
            LhsSys.setGpio(gpioNumber, 0);
        } catch (UnsatisfiedLinkError e) {
            Log.e("LhsSys", "static initializer: " + e.getMessage());
        }
    }

}
