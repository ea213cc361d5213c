/*
 * Manages a list of cloud printer names stored with LitePal and lets the user connect to one of
 * them through XlabelPrintUtil. The device list is loaded from the database when the activity is
 * built, and the adapter displays that same list. Adding a name (typed or scanned) or deleting one
 * updates both the database and this list, then refreshes the adapter. Connecting and
 * disconnecting go through XlabelPrintUtil, post a DeviceConnectChangeEvent on EventBus and update
 * the current-device label and disconnect button. Scanning first requests camera and storage
 * permissions; the success callback starts the scanner, which only fills the name field.
 */
package com.gallero.xlabel.cloudprint

import android.Manifest
import android.graphics.Color
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.bertsir.zbar.Qr.ScanResult
import cn.bertsir.zbar.QrConfig
import cn.bertsir.zbar.QrManager
import com.library.base.annotate.RequestPermissionFail
import com.library.base.annotate.RequestPermissionSuccess
import com.library.base.util.LogUtil
import com.library.base.util.recyclerview.BaseAdapterHelper
import com.library.base.util.recyclerview.OnItemClickListener
import com.library.base.util.recyclerview.QuickAdapter
import com.gallero.xlabel.R
import com.gallero.xlabel.cloudprint.model.CloudDevice
import com.gallero.xlabel.config.XlabelActivity
import com.gallero.xlabel.event.DeviceConnectChangeEvent
import com.gallero.xlabel.util.XlabelPrintUtil
import com.gallero.xlabel.util.XlabelToastUtil
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

class CloudConnectionActivity: XlabelActivity() {

    /**
     * Loaded once at construction and shared with the adapter, so every add or remove must change
     * this list and then call a notify method, or the rows and the database drift apart.
     */
    val devices: MutableList<CloudDevice> = LitePal.findAll(CloudDevice::class.java)

    /**
     * Each row shows the device name and a delete icon; deleting removes every database row with
     * that deviceName, drops the item from the list and refreshes the rows.
     */
    val adapter: QuickAdapter<CloudDevice> = object : QuickAdapter<CloudDevice>(this, R.layout.item_cloud_device, devices){
        override fun convert(viewHolder: BaseAdapterHelper, data: CloudDevice) {
            viewHolder.getTextView(R.id.deviceName).text = data.deviceName
            viewHolder.getImageView(R.id.deleteDevice).setOnClickListener(object: View.OnClickListener{
                override fun onClick(v: View?) {
                    LitePal.deleteAll(CloudDevice::class.java, "deviceName=?", data.deviceName)
                    devices.remove(data)
                    notifyDataSetChanged()
                    // If the deleted name is the current cloud connection, it is disconnected too,
                    // so the connection never points at a name that is no longer listed.
                    if (XlabelPrintUtil.getInstance().getConnectedCloudDevice() == data.deviceName) {
                        disconnectCloudDevice()
                    }
                }

            })
        }

    }

    override fun onReturnClick(v: View) {
        super.onReturnClick(v)
    }

    override fun initComponent() {
        super.initComponent()

        findViewById<TextView>(R.id.tv_label).text = getString(R.string.ConnectDevice) + ":"

        findViewById<TextView>(R.id.btn_disconnect).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                disconnectCloudDevice()
            }
        })

        // The label and disconnect button start from XlabelPrintUtil's connection state at the
        // time the screen is built.
        if (XlabelPrintUtil.getInstance().isConnectedByCloud()) {
            findViewById<TextView>(R.id.tv_current_device).text = XlabelPrintUtil.getInstance().getConnectedCloudDevice()
            findViewById<TextView>(R.id.btn_disconnect).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_current_device).text = ""
            findViewById<TextView>(R.id.btn_disconnect).visibility = View.GONE
        }

        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Tapping a row connects to it and closes the screen; a long click does nothing.
                val device = adapter.getItem(position)
                connectCloudDevice(device)
            }

            override fun onItemLongClick(view: View?, position: Int) {

            }
        })
        findViewById<RecyclerView>(R.id.device_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.device_list).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        findViewById<RecyclerView>(R.id.device_list).adapter = adapter

        findViewById<ImageView>(R.id.scan).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Request code 60005 links this request to the two methods annotated with the same
                // code below; all three must change together.
                needPermission(60005, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        })

        findViewById<EditText>(R.id.device_name).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The confirm icon is visible only while the field has text; text made only of
                // spaces still counts as non-empty here, even though the confirm handler trims it.
                if (s?.toString().isNullOrEmpty()) {
                    findViewById<ImageView>(R.id.confirm).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.confirm).visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        findViewById<ImageView>(R.id.confirm).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // The trimmed name is compared exactly with the listed names, and a match adds
                // nothing. For example, typing "P1 " while "P1" is listed trims to "P1", finds it,
                // and saves no second record.
                val deviceName = findViewById<EditText>(R.id.device_name).text.toString().trim()
                val device = CloudDevice(deviceName)
                val find = devices.find { it.deviceName == device.deviceName }
                if (find == null) {
                    device.save()
                    devices.add(device)
                    adapter.notifyDataSetChanged()
                }
            }

        })
    }

    /**
     * Connects by name, notifies subscribers and updates the views, then finish() closes the
     * screen, so the view updates are seen only briefly.
     */
    private fun connectCloudDevice(device: CloudDevice) {
        XlabelPrintUtil.getInstance().connectByCloud(device.deviceName)
        LogUtil.e("CloudConnection", "connect")
        EventBus.getDefault().post(DeviceConnectChangeEvent())
        findViewById<TextView>(R.id.tv_current_device).text = XlabelPrintUtil.getInstance().getConnectedCloudDevice()
        findViewById<TextView>(R.id.btn_disconnect).visibility = View.VISIBLE
        finish()
    }

    /**
     * Used by the disconnect button and by row deletion; unlike connecting, it keeps the screen
     * open and resets the label and button to the not-connected state.
     */
    private fun disconnectCloudDevice() {
        XlabelPrintUtil.getInstance().disconnectCloud()
        LogUtil.e("CloudConnection", "disconnect")
        EventBus.getDefault().post(DeviceConnectChangeEvent())
        findViewById<TextView>(R.id.tv_current_device).text = ""
        findViewById<TextView>(R.id.btn_disconnect).visibility = View.GONE
    }

    @RequestPermissionSuccess(requestCode = 60005)
    fun doScanCodePermissionS() {
        // Scanner setup: a title bar in app colors, a flash button, no album picker or zoom, and
        // recognition limited to the center of the frame.
        val config: QrConfig = QrConfig.Builder()
            .setDesText(getString(R.string.ScanCode))//扫描框下文字
            .setShowDes(false)//是否显示扫描框下面文字
            .setShowLight(true)//显示灯光按钮
            .setShowTitle(true)//显示Title
            .setShowAlbum(false)//显示从相册选择按钮
            .setCornerColor(Color.WHITE)//设置扫描框颜色
            .setLineColor(Color.WHITE)//设置扫描线颜色
            .setLineSpeed(2000)//设置扫描线速度
            .setScanType(3)//设置扫码类型
            .setScanViewType(
                1
            )//设置扫描框类型
            .setCustombarcodeformat(25)
            .setPlaySound(true)//是否扫描成功后bi~的声音
            .setNeedCrop(true)//是否需要识别后裁剪图
            .setIsOnlyCenter(true)//是否只识别框中内容
            .setTitleText(getString(R.string.ScanCode))//设置Tilte文字
            .setTitleBackgroudColor(resources.getColor(R.color.colorPrimary) )//设置状态栏颜色
            .setTitleTextColor(resources.getColor(R.color.text_white_color))//设置Title文字颜色
            .setShowZoom(false)//是否需要显示缩放控制器
            .setAutoZoom(false)//是否自动缩放
            .setScreenOrientation(1)//设置屏幕方向
            .setAutoLight(false)//是否自动开启光
            .setShowVibrator(false)//是否开启震动
            .create()//创建配置信息类

        QrManager.getInstance().init(config).startScan(this, object : QrManager.OnScanResultCallback {
            override fun onScanSuccess(result: ScanResult?) {
                // The result is assumed non-null. If the content contains "siid", the name is
                // taken from after "siid=" up to the first "&", so "x?siid=P12&k=1" gives "P12".
                // Content without "siid" is used as scanned.
                var deviceName: String = result!!.content
                if (deviceName.contains("siid")) {
                    deviceName = deviceName.substringAfter("siid=")
                    if (deviceName.contains("&")) {
                        deviceName = deviceName.substringBefore("&")
                    }
                }
                // Setting the text fires the TextWatcher and shows the confirm icon; the user must
                // still press confirm to save the device.
                findViewById<EditText>(R.id.device_name).setText(deviceName)
            }
        })
    }

    /**
     * 拒绝
     */
    @RequestPermissionFail(requestCode = 60005)
    fun doScanCodePermissionF() {
        // If the permissions are refused, only a toast is shown and the scanner is not started.
        XlabelToastUtil.show(R.string.PleaseOpenTheCorrespondingPermissions)
    }

    /**
     * This layout must contain every view id looked up in initComponent and in the connect and
     * disconnect helpers.
     */
    override fun layoutId(): Int {
        return R.layout.activity_cloud_connection
    }
}
