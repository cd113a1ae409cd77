/*
 * Prints orders from the order centre to a Bluetooth printer simulated with Robolectric's
 * Bluetooth shadows. A Printer thread drains what the app writes to the connected socket, so the
 * test can decode the receipt as GBK text and look for the order's parts. The first test walks
 * through Bluetooth off, discovery, bonding and printing, then a second print on the saved
 * printer. The second test has the saved printer fail to connect. Both tests check the saved
 * address, kept in SpUtils under print_device.
 */
package com.example.xylogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.stubserver.StubServer;
import com.example.xylogistics.bean.StoresOrderListBean;
import com.example.xylogistics.bluetooth.BluetoothSelectActivity;
import com.example.xylogistics.home.StoresTheOrder;
import com.example.xylogistics.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.UUID;

/** Printing an order on a Bluetooth printer; the host's Bluetooth shadows stand for the printer. */
public class PrintTest extends AppTest {
    /**
     * The printer's address: it is the device discovered and bonded in one test and the saved
     * print_device in both.
     */
    private static final String PRINTER = "00:11:22:33:44:55";

    /** The printer: reads what the app sends to its socket (the host has one), on a thread of its own. */
    private static class Printer extends Thread {
        /**
         * The reader thread writes it, and receipt reads and resets it on the test thread, so both
         * lock on it.
         */
        private final ByteArrayOutputStream received = new ByteArrayOutputStream();
        private final InputStream in;

        Printer(BluetoothSocket socket) {
            in = shadowOf(socket).getOutputStreamSink();
            // A daemon thread, so a read still blocked at the end cannot keep the JVM running; it
            // starts at once so bytes do not pile up unread.
            setDaemon(true);
            start();
        }

        @Override
        public void run() {
            byte[] buffer = new byte[4096];
            try {
                // Copies each chunk as it comes, until end of stream (-1) or an exception.
                for (int n; (n = in.read(buffer)) >= 0; ) {
                    synchronized (received) {
                        received.write(buffer, 0, n);
                    }
                }
            } catch (Exception e) {
                // the app closed the stream
            }
        }

        /** What arrived since the last receipt, once the pipe is empty. */
        String receipt() throws Exception {
            // Waits while the pipe still holds unread bytes, then 50 ms more for the last chunk to
            // be copied. The reset makes the next call return only later bytes.
            while (in.available() > 0) {
                Thread.sleep(20);
            }
            Thread.sleep(50);
            synchronized (received) {
                String text = new String(received.toByteArray(), Charset.forName("GBK"));
                received.reset();
                return text;
            }
        }
    }

    /** The phone's Bluetooth, on or off, with the permissions the app asks for granted. */
    private BluetoothAdapter bluetooth(boolean on) {
        // Grants the location and Bluetooth permissions first, then sets the default adapter's
        // enabled state on its shadow.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(on);
        return bluetooth;
    }

    /**
     * Clicks ll_print on the row of every match, and does nothing if no row matches.
     */
    private void tapPrint(ListView list, String orderId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((StoresOrderListBean.ResultBean) list.getAdapter().getItem(i)).getOrderId().equals(orderId)) {
                list.getAdapter().getView(i, null, list).findViewById(R.id.ll_print).performClick();
            }
        }
    }

    /**
     * With Bluetooth off, printing only toasts and opens Bluetooth settings. Once it is on, the
     * device list shows the one bonded phone, a found printer makes two, and bonding the tapped
     * printer connects it and saves its address. tb_submit then prints o-1. Back on the order
     * centre, the saved printer prints o-2 after just a confirmation.
     */
    @Test
    public void orderIsPrintedOnAPairedPrinterThatIsReusedNextTime() throws Exception {
        BluetoothAdapter bluetooth = bluetooth(false);
        signIn();
        StoresTheOrder centre = Robolectric.buildActivity(StoresTheOrder.class).setup().get();
        ListView list = centre.findViewById(R.id.order_list);
        idleUntil(() -> list.getAdapter().getCount() == 10);
        tapPrint(list, "o-1");
        assertEquals("请打开蓝牙,连接打印设备", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());

        shadowOf(bluetooth).setEnabled(true);
        BluetoothDevice printer = bluetooth.getRemoteDevice(PRINTER), phone = bluetooth.getRemoteDevice("66:77:88:99:AA:BB");
        shadowOf(printer).setName("票据打印机");
        // The printer gets the imaging major class, built through ReflectionHelpers.
        shadowOf(printer).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, BluetoothClass.Device.Major.IMAGING)));
        shadowOf(phone).setName("手机");
        shadowOf(phone).setBondState(BluetoothDevice.BOND_BONDED);
        // Only the phone is bonded, so the device list first shows one entry.
        shadowOf(bluetooth).setBondedDevices(Collections.singleton(phone));
        tapPrint(list, "o-1");
        BluetoothSelectActivity select = next(BluetoothSelectActivity.class);
        RecyclerView devices = select.findViewById(R.id.recycleView);
        idleUntil(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() == 1);
        app().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        idleUntil(() -> devices.getAdapter().getItemCount() == 2);
        // A RecyclerView makes view holders only when laid out, so it is measured and laid out by
        // hand before position 1, the printer, is looked up.
        devices.measure(0, 0);
        devices.layout(0, 0, 1000, 1000);
        devices.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Bonding is simulated: the shadow's bond state is set, and the bond-state broadcast is
        // sent by hand.
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        app().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, printer)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        idleUntil(() -> "已连接票据打印机".equals(((TextView) select.findViewById(R.id.title)).getText().toString()));
        assertEquals(PRINTER, SpUtils.getString(app(), "print_device", ""));

        // btSocket is the socket the select screen connected; the reader attaches before tb_submit
        // so it catches the whole print.
        Printer device = new Printer(BluetoothSelectActivity.btSocket);
        select.findViewById(R.id.tb_submit).performClick();
        idleUntil(() -> "开始打印".equals(ShadowToast.getTextOfLatestToast()));
        String receipt = device.receipt();
        // The receipt must begin with ESC @, the ESC/POS initialise command. The checks then look
        // for the order number, the store, two products, and 120 both in figures and in capital
        // numerals.
        assertTrue(receipt.startsWith("\u001b@"));
        for (String part : new String[] {number("o-1"), "好又多便利店", "矿泉水550ml", "薯片70g", "120", "壹佰贰拾元整"}) {
            assertTrue(part, receipt.contains(part));
        }

        // back on the order centre, the saved printer is connected and used without the device list
        shadowOf(centre).receiveResult(shadowOf(centre).getNextStartedActivityForResult().intent, shadowOf(select).getResultCode(),
                shadowOf(select).getResultIntent());
        // The centre sets bluetoothConnectFlag after receiving the select screen's result, and the
        // test reads the flag directly.
        idleUntil(() -> centre.bluetoothConnectFlag);
        // Clears toasts so the wait below needs a new 开始打印, not the one left from the first print.
        ShadowToast.reset();
        tapPrint(list, "o-2");
        dialogWith(R.id.submit).findViewById(R.id.submit).performClick();
        idleUntil(() -> "开始打印".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(device.receipt().contains(number("o-2")));
        // No activity was started for this print, so the device list was not opened again.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /**
     * A socket to PRINTER on the SPP UUID is created and closed before the app connects. The app
     * is then expected to toast 打印设备连接失败 and clear print_device. With nothing saved, the next tap
     * opens the device list, and printing from it without a connection only toasts.
     */
    @Test
    public void aPrinterThatRefusesIsForgottenAndNothingPrintsUnconnected() throws Exception {
        BluetoothAdapter bluetooth = bluetooth(true);
        BluetoothSocket socket = bluetooth.getRemoteDevice(PRINTER).createRfcommSocketToServiceRecord(UUID.fromString(StoresTheOrder.SPP_UUID));
        socket.close();
        signIn();
        SpUtils.setString(app(), "print_device", PRINTER);
        StoresTheOrder centre = Robolectric.buildActivity(StoresTheOrder.class).setup().get();
        ListView list = centre.findViewById(R.id.order_list);
        idleUntil(() -> list.getAdapter().getCount() == 10);
        tapPrint(list, "o-1");
        idleUntil(() -> "打印设备连接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SpUtils.getString(app(), "print_device", ""));

        tapPrint(list, "o-1");
        BluetoothSelectActivity select = next(BluetoothSelectActivity.class);
        select.findViewById(R.id.tb_submit).performClick();
        assertEquals("设备未正常连接,请重新连接", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The order's number as the stub stores it, used to find that order on a receipt.
     */
    private static String number(String orderId) {
        return StubServer.data().find("orders", "id", orderId).get("orderNo").getAsString();
    }
}
