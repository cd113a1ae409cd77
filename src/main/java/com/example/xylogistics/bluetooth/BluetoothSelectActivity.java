/*
 * Lets the user pick a Bluetooth printer and print an order on it. Once every requested permission
 * is granted, it discovers nearby devices and lists the named ones. Tapping a row pairs the device
 * if needed, then opens an RFCOMM socket on a worker thread. The print button fetches the order by
 * printOrderId over HTTP and writes it to that socket. The flags bluetoothConnectFlag,
 * isStartConnect and isCreateBound keep repeated taps from starting overlapping pairings or
 * connections, and onDestroy unregisters discovery and closes the socket.
 */
package com.example.xylogistics.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.BaseAdapter2;
import com.example.xylogistics.bean.PrintOrderInfoBean;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.print.BluetoothManagerUtils;
import com.example.xylogistics.print.PrintUtils;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.views.CustomDialog;
import com.permissionx.guolindev.PermissionX;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BluetoothSelectActivity extends BaseActivity {
    private RecyclerView recycleView;
    private TextView tv_title;
    private LinearLayout img_back;
    private TextView tb_submit;
    private Context mContext;
    private List<BluetoothDevice> list;
    public BluetoothAdapter myBluetoothAdapter;
    private BuetoothDeviceAdapter mAdapter;
    private Bluetooth bluetooth;
    public BluetoothAdapter adapter;
    /**
     * Static, so it outlives this activity instance; startPrint compares its address with the
     * tapped one to decide whether to reconnect.
     */
    public static BluetoothDevice btDev;
    /**
     * Passed to createRfcommSocketToServiceRecord, so the socket targets the remote service record
     * with this UUID.
     */
    public static final String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";
    /**
     * Static and shared by the connect thread, cleanBt and requestPrintData; the print path checks
     * only that it is non-null.
     */
    public static BluetoothSocket btSocket;
    /**
     * Written on the connect thread from btSocket.isConnected(). It is cleared on connect failure,
     * before a reconnect to another device, and when printing throws, and the print button refuses
     * to run while it is false.
     */
    public boolean bluetoothConnectFlag = false;
    /**
     * Empty unless the launching intent supplies a "printOrderId" extra.
     */
    private String printOrderId = "";
    /**
     * Name of the last tapped device; it is shown in the title after connecting and lets the
     * adapter mark that row.
     */
    private String deviceName = "";
    /**
     * True from the start of a connect until its result is posted back; while set, startPrint
     * ignores calls and bondSuccess does not connect.
     */
    private boolean isStartConnect = false;
    /**
     * True while a createBond is pending, so further taps on unbonded rows are ignored until
     * bondSuccess or bondFail.
     */
    private boolean isCreateBound=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_select);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        mContext=this;
        Bundle extras=getIntent().getExtras();
        if(extras!=null){
           printOrderId=extras.getString("printOrderId","");
        }
        // Must run before the permission request, because the grant callback calls
        // initListBluetoothDevice, which uses recycleView.
        initView();
        String [] permissions=null;
        // Android 12 and later need the BLUETOOTH_CONNECT and BLUETOOTH_SCAN runtime permissions;
        // older releases get only the legacy pair.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions=new String[]{
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN,
            };
        } else {
            permissions=new String[]{
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN,
            };
        }
        // The device list is built only when every permission is granted; on partial denial the
        // list stays empty and nothing is discovered.
        PermissionX.init(this).permissions(permissions)
                .onExplainRequestReason(( scope, deniedList) -> {
                    scope.showRequestReasonDialog(deniedList,
                            getString(R.string.app_name) + getString(R.string.need_following_permissions),
                            getString(R.string.allow), getString(R.string.deny));
                })
                .onForwardToSettings((scope, deniedList) -> {
                    String string = getString(R.string.need_please_allow_following);
                    scope.showForwardToSettingsDialog(new CustomDialog(string, deniedList));
                }).request((allGranted, grantedList, deniedList) -> {
            if (allGranted) {
                initListBluetoothDevice();
            }
        });
        // Registered outside the permission callback, so the button works even when the list was
        // never built; it still refuses without a connection.
        initEvent();
    }
    private void initEvent(){
        tb_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!bluetoothConnectFlag) {
                    showToast("设备未正常连接,请重新连接");
                    return;
                }
                requestPrintData(printOrderId);
            }
        });
    }
    public void initListBluetoothDevice() {
        // If the adapter is off, the enable request is only launched and not awaited; the list and
        // discovery are set up straight away.
        myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (myBluetoothAdapter == null) {
            Toast.makeText(mContext, "没有找到蓝牙适配器", Toast.LENGTH_LONG).show();
            return;
        }
        if (!myBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            mContext.startActivity(enableBtIntent);
        }
        list = new ArrayList<BluetoothDevice>();
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new BuetoothDeviceAdapter(mContext, list, R.layout.item_bluetooth_device);
        // deviceName is still empty here, so no row is marked until a connect succeeds.
        mAdapter.setDeviceName(deviceName);
        recycleView.setAdapter(mAdapter);
        bluetooth = Bluetooth.getBluetooth(mContext);
        initBT();
        mAdapter.setOnItemClickListener(new BaseAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Checked on each tap because Bluetooth may have been switched off after the list
                // was built.
                if(!BluetoothManagerUtils.blueisenable(BluetoothSelectActivity.this)){
                    showToast("请打开蓝牙,连接打印设备");
                    bluetoothConnectFlag=false;
                    startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                    return;
                }
                // The bond callback is set before createBond runs, so the bond result for this
                // device reaches these handlers.
                Bluetooth.setOnBondState(list.get(position), new Bluetooth.OnBondState() {
                    @Override
                    public void bondSuccess() {
                        // A bond result that arrives while a connect is already running only
                        // clears the pairing state; the connect's end closes the loading dialog.
                        if(isStartConnect){
                            isCreateBound=false;
                            return;
                        }
                        Log.d("TAG", "配对成功 开始连接");
                        dismissLoadingDialog();
                        isCreateBound=false;
                        deviceName=list.get(position).getName();
                        startPrint(list.get(position).getAddress());
                    }

                    @Override
                    public void bondFail() {
                        // Resetting both flags lets the next tap retry pairing.
                        isStartConnect=false;
                        isCreateBound=false;
                        dismissLoadingDialog();
                        showToast("配对失败");
                        Log.d("TAG", "配对失败");
                    }
                });
                // Bonded devices skip pairing and go straight to the connect path.
                if (list.get(position).getBondState() == BluetoothDevice.BOND_BONDED) {
                    dismissLoadingDialog();
                    deviceName=list.get(position).getName();
                    Log.d("TAG", "已配对 开始连接");
                    startPrint(list.get(position).getAddress());
                } else {
                    //进行蓝牙配对
                    if(isCreateBound){
                        return;
                    }
                    Log.d("TAG", "开始配对");
                    isCreateBound=true;
                    // createBond runs off the main thread, and the loading dialog is posted back
                    // with runOnUiThread because it touches views.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showLoadingDialog("正在配对",true);
                                }
                            });
                            list.get(position).createBond();
                        }
                    }).start();
                }
            }
        });
    }

    private void initView() {
        recycleView = findViewById(R.id.recycleView);
        tv_title = findViewById(R.id.title);
        img_back = findViewById(R.id.img_back);
        tb_submit = findViewById(R.id.tb_submit);
        tv_title.setText("蓝牙列表");
        tb_submit.setText("打印");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Empties the list, starts discovery and adds each reported device once. Devices are
     * deduplicated by address, and nameless ones are dropped; for example, a second report of an
     * address already listed returns early, and a device whose getName() is null is never shown.
     */
    private void initBT(){
        Log.d("TAG", "initBT:");
        list.clear();
        mAdapter.notifyDataSetChanged();
        bluetooth.doDiscovery();
        bluetooth.getData(new Bluetooth.ToData() {
            @Override
            public void succeed(BluetoothDevice bluetoothDevice) {
                boolean isHasDevice=false;
                for (BluetoothDevice item : list) {
                    if (bluetoothDevice.getAddress().equals(item.getAddress())) {
                        isHasDevice=true;
                        break;
                    }
                }
                if(isHasDevice){
                    return;
                }
                if(bluetoothDevice.getName()!=null){
                    list.add(bluetoothDevice);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The null guard matters because bluetooth is set only after the permissions are granted.
     */
    public void disReceiver() {
        if (bluetooth != null) {
            bluetooth.disReceiver();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disReceiver();
        // Closes the static socket, so the printer connection ends with this screen.
        cleanBt();
    }

    /**
     * Decides among four cases. A connect in progress is ignored, and with no connection it
     * connects. If connected to another address it closes the socket and reconnects; if connected
     * to the same address it does nothing. Example: connected to device A, the user taps B, so
     * cleanBt runs, the flag is cleared and B is connected.
     */
    public void startPrint(String address) {
        if(isStartConnect){
            return;
        }
        if (!bluetoothConnectFlag) {
            isStartConnect=true;
            showLoadingDialog("正在连接打印打印机", true);
            Log.d("TAG", "未连接1 正在连接打印打印机");
            connectBlue(address,false,true);
        } else {
            if (btDev == null || !address.equals(btDev.getAddress())) {
                cleanBt();
                bluetoothConnectFlag = false;
                isStartConnect=true;
                showLoadingDialog("正在连接打印打印机", true);
                Log.d("TAG", "未连接2 正在连接打印打印机");
                connectBlue(address,true,true);
            }
        }
    }

    /**
     * needTip decides whether the outcome is shown as a toast; the result is always logged and the
     * loading dialog dismissed.
     */
    public void connectBlue(String address,boolean isForce,boolean needTip) {
        if (TextUtils.isEmpty(address)) {
            dismissLoadingDialog();
            return;
        }
        // Returns at once when already connected; startPrint clears the flag first for a device
        // switch.
        if (bluetoothConnectFlag) {
            dismissLoadingDialog();
            return;
        }
        // connect() blocks until it succeeds or throws, so the whole sequence runs on a worker
        // thread and UI updates are posted back.
        new Thread(new Runnable() {
            public void run() {
                try {
                    UUID uuid = UUID.fromString(SPP_UUID);
                    adapter = BluetoothAdapter.getDefaultAdapter();
                    btDev = adapter.getRemoteDevice(address);
                    // Discovery is cancelled before connecting, since an active discovery slows an
                    // RFCOMM connection.
                    adapter.cancelDiscovery();
                    btSocket = null;
                    btSocket = btDev.createRfcommSocketToServiceRecord(uuid);
                    Log.i("TAG", "运行到了btSocket.connect()之前......");
                    btSocket.connect();
                    bluetoothConnectFlag = btSocket.isConnected();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isStartConnect=false;
                            dismissLoadingDialog();
                            if (bluetoothConnectFlag) {
                                Log.i("TAG", "连接成功......");
                                // On success the address is saved under "print_device" and
                                // returned to the caller with result code 1 and an "address"
                                // extra.
                                SpUtils.setString(mContext, "print_device", address);
                                setResult(1, new Intent().putExtra("address", address));
                                if(needTip){
                                    showToast("已连接蓝牙打印设备");
                                }
                                // Updating the title and the adapter's name marks the connected
                                // row in the list.
                                tv_title.setText("已连接"+deviceName);
                                mAdapter.setDeviceName(deviceName);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                Log.i("TAG", "连接失败......");
                                if(needTip){
                                    showToast("连接失败");
                                }
                            }
                        }
                    });

                } catch (Exception e) {
                    Log.d("TAG", "印打印机异常 = " + e.getMessage());
                    // Closes a socket that was created but failed to connect before the flags are
                    // reset.
                    if (btSocket != null) {
                        try {
                            btSocket.close();
                        } catch (Exception closeError) {
                            closeError.printStackTrace();
                        }
                    }
                    isStartConnect=false;
                    bluetoothConnectFlag = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            if(needTip){
                                showToast("打印设备连接失败");
                            }
                        }
                    });
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Calls PrintUtils.CloseIS, then closes the socket and nulls it, so requestPrintData sees no
     * connection afterwards. Close errors are only logged, and the loading dialog is dismissed.
     */
    private void cleanBt() {
        try {
            if (btSocket != null) {
                try {
                    PrintUtils.CloseIS();
                    btSocket.close();
                    btSocket = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoadingDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the order id and parses the reply into PrintOrderInfoBean. A code of 0 means the data
     * is usable, and it is then formatted straight onto btSocket.
     */
    public void requestPrintData(String printOrderId) {
        Log.i("TAG","请求打印数据......");
        showLoadingDialog("正在加载....");
        Map<String, String> params = BaseApplication.gatService().print_order_info(printOrderId);
        VolleyRequest.requestPost(getApplication(), ConstantsUrl.COUNTERMAN_PRINT_ORDER_INFO, "print_order_info", params, new VolleyInterface(
                getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                // A null result is ignored without a message, and JSON parse errors are only
                // logged.
                if (result != null) {
                    try {
                        PrintOrderInfoBean printResultInfoBean = BaseApplication.mGson.fromJson(result, PrintOrderInfoBean.class);
                        if (printResultInfoBean.getCode() == 0) {
                            //开始打印
                            if (btSocket != null) {
                                try {
                                    PrintUtils.printFormat(BluetoothSelectActivity.this,btSocket, printResultInfoBean);
                                    showToast("开始打印");
                                    Log.i("TAG","开始打印......");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // An exception while printing is treated as a lost link: the
                                    // flag is cleared and the socket closed, so the user must
                                    // reconnect before printing again.
                                    bluetoothConnectFlag = false;
                                    cleanBt();
                                    showToast("蓝牙设备断开连接了...");
                                }
                            } else {
                                showToast("设备未正常连接,请重新连接");
                            }
                        } else {
                            showToast("获取打印数据失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                // VolleyErrorHelper turns the Volley error into the toast text.
                Toast.makeText(BluetoothSelectActivity.this.getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }
}
