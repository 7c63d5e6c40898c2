// Stand-in for the handheld's scanner SDK class android.device.ScanDevice; no device here. Only the members the app calls.
package android.device;

public class ScanDevice {

    public boolean isScanOpened() {
        return false;
    }

    public void startScan() {
    }

    public void stopScan() {
    }

    public void setOutScanMode(int mode) {
    }
}
