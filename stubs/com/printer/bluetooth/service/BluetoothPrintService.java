// Stand-in for the Bluetooth printer library's BluetoothPrintService (not served; the printer is a
// device): there is one printer, at PRINTER_ADDRESS. connect() to it succeeds, to any other device
// fails, and the outcome goes to the handler as message 1 (connected), 2 (failed) or 3
// (disconnected). What is printed while connected is recorded in PRINTED for tests.
package com.printer.bluetooth.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BluetoothPrintService {

    public static final String PRINTER_ADDRESS = "00:11:22:33:44:55";
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_CONNECT_FAILED = 2;
    public static final int STATE_DISCONNECTED = 3;

    /** Everything printed, oldest first. */
    public static final List<String> PRINTED = Collections.synchronizedList(new ArrayList<String>());

    private final Handler handler;
    private BluetoothDevice connected;

    public BluetoothPrintService(Context context, Handler handler) {
        this.handler = handler;
    }

    /**
     * Reports the printer as found, the way a Bluetooth scan does: an ACTION_FOUND broadcast with
     * the printer as EXTRA_DEVICE.
     */
    public static void reportPrinter(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
        found.putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(PRINTER_ADDRESS));
        context.sendBroadcast(found);
    }

    public synchronized void connect(BluetoothDevice device) {
        if (device != null && PRINTER_ADDRESS.equals(device.getAddress())) {
            connected = device;
            handler.obtainMessage(STATE_CONNECTED).sendToTarget();
        } else {
            connected = null;
            handler.obtainMessage(STATE_CONNECT_FAILED).sendToTarget();
        }
    }

    public synchronized void disconnect() {
        if (connected != null) {
            connected = null;
            handler.obtainMessage(STATE_DISCONNECTED).sendToTarget();
        }
    }

    /** Prints text on the connected printer; false when none is connected. */
    public synchronized boolean print(String text) {
        if (connected == null) {
            return false;
        }
        PRINTED.add(text);
        return true;
    }
}
