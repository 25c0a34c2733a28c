/*
 * Shows the devices passed in the start intent and lets the user end the sessions of any device. A
 * click on a row runs each session id of that device through validateAndTerminate. That method
 * asks the CustomC1Connector singleton to validate the id and calls terminateGlobalSession only
 * when validation succeeds. Each outcome is reported by messageDialog. Pressing OK in any of these
 * dialogs finishes the activity.
 */
package de.jalderel.areader.ui.devicelimit

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.celeraone.connector.sdk.datamodel.responses.C1ConnectorSessionResponse
import com.celeraone.connector.sdk.remoting.ApiResponseStatus
import com.celeraone.connector.sdk.remoting.WebServiceCallback
import com.celeraone.connector.sdk.remoting.WebServiceException
import com.velrotor.reader.ui.c1.CustomC1Connector
import de.nnn.areader.R
import de.jalderel.areader.data.ExtraDevice

class DeviceLimitActivity : AppCompatActivity()
{

    companion object DeviceLimit {
        /**
         * The list is stored as a Serializable extra under DEVICE_LIST, which is the key
         * loadDeviceList reads back. The optional HEADLINE, SUBLINE, INFO and LOGGEDOUT extras are
         * not set here, so callers have to add them to the returned intent.
         */
        fun getStartIntent(
            context: Activity,
            itemList: ArrayList<ExtraDevice>
        ): Intent {
            val intent = Intent(context, DeviceLimitActivity::class.java)
            intent.putExtra("DEVICE_LIST", itemList)
            return intent
        }
    }

    // Status of a WebServiceException for a session that is already terminated
    val EXCEPTION_STATUS_ALREADY_TERMINATED = 404

    /**
     * For a device whose sessions are "a" and "b", two separate validate-then-terminate chains
     * start. Each chain can open its own dialog, and the first OK pressed finishes the activity.
     */
    private val onTerminateDeviceClicked: (ExtraDevice) -> Unit =
        { deviceItem ->
            deviceItem.sessions.forEach { sessionId ->
                validateAndTerminate(sessionId)
            }
        }

    /**
     * Without the extra the result is an empty list, so the adapter shows no rows.
     */
    private fun loadDeviceList(): List<ExtraDevice> {
        if (intent.hasExtra("DEVICE_LIST")) {

            return intent.getSerializableExtra("DEVICE_LIST") as ArrayList<ExtraDevice>
        } else {
            return emptyList()
        }
    }

    /**
     * The adapter is attached before its items are loaded. The close icon gets a listener only if
     * the view exists and is an ImageView.
     */
    private fun init() {
        val adapter = DeviceLimitAdapter(onTerminateDeviceClicked)
        findViewById<RecyclerView>(com.velrotor.reader.template.R.id.rv_devices).adapter = adapter

        adapter.updateItems(loadDeviceList())

        (findViewById<View>(R.id.device_limit_close) as? ImageView)?.let {
            it.setOnClickListener {
                onCloseClicked(it)
            }
        }
    }

    /**
     * Because every dialog's OK button routes here, any message shown ends the screen.
     */
    private fun closeAfterDialog(di: DialogInterface, i: Int) {
        di.dismiss()
        finish()
    }

    /**
     * A null or blank id shows the failure text and skips the network call. If
     * CustomC1Connector.instance is null, nothing is called and no dialog appears.
     */
    internal fun terminateGlobalSession(globalSessionIdInput: String?) {

        if (globalSessionIdInput.isNullOrBlank())
        {
            messageDialog(getString(R.string.device_not_terminated) + "Empty session-id")
            return
        }

        val c1 = CustomC1Connector.instance

        c1?.terminateGlobalSSOSession(globalSessionIdInput, object : WebServiceCallback<Void?> {
            override fun onSuccess(apiResponseStatus: ApiResponseStatus?, aVoid: Void?) {

                messageDialog(getString(R.string.device_terminated))

            }

            override fun onFailure(exception: Exception?) {
                if (exception != null) {

                    // Only a WebServiceException carries a status that can be read.
                    val ex = exception as? WebServiceException

                    // ex is null for other exception types, so the comparison is false and the
                    // exception message is appended to the failure text.
                    if (ex?.status == EXCEPTION_STATUS_ALREADY_TERMINATED) {
                        messageDialog(getString(R.string.device_already_terminated))
                    }
                    else
                    {
                        messageDialog(getString(R.string.device_not_terminated) + exception.message)
                    }

                } else {
                    // A null exception gives the failure text with no detail.
                    messageDialog(getString(R.string.device_not_terminated))
                }

            }

            override fun onCancel() {
                // Nothing to show on cancel
            }
        })
    }

    /**
     * Termination runs only from the success callback, and the response content is never
     * inspected.
     */
    private fun validateAndTerminate(globalSessionIdInput: String) {
        val c1 = CustomC1Connector.instance

        c1?.validateGlobalSession(
            globalSessionIdInput,
            object : WebServiceCallback<C1ConnectorSessionResponse?> {


                override fun onSuccess(
                    apiResponseStatus: ApiResponseStatus?,
                    response: C1ConnectorSessionResponse?
                ) {
                    terminateGlobalSession(globalSessionIdInput)
                }

                // A dialog appears only if the intent carries LOGGEDOUT. Without that extra, a
                // failed validation shows nothing.
                override fun onFailure(exception: Exception?) {

                    // An empty LOGGEDOUT text falls back to the default message
                    if (intent.hasExtra("LOGGEDOUT")) {
                        val simpleObject = intent.getSerializableExtra("LOGGEDOUT") as String
                        if (simpleObject.isNullOrEmpty())
                        {
                            messageDialog(getString(R.string.device_already_terminated))
                        }
                        else
                        {
                            messageDialog(simpleObject)
                        }
                    }

                }

                // A cancelled validation reports the session as not terminated, while a cancelled
                // termination shows nothing.
                override fun onCancel() {
                    messageDialog(getString(R.string.device_not_terminated))
                }
            })


    }

    fun messageDialog(message: String) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(message)
        builder.setPositiveButton(R.string.ok) { di: DialogInterface, i: Int ->
            closeAfterDialog(
                di,
                i
            )
        }
        builder.show()
    }


    /**
     * The layout must be set before init, because init looks up views in it. Each optional extra
     * replaces one text, and a view that is not found is skipped by the safe call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_limit)

        init()

        if (intent.hasExtra("HEADLINE")) {
            val simpleObject = intent.getSerializableExtra("HEADLINE") as String
            findViewById<TextView>(R.id.tv_subtitle)?.text = simpleObject
        }
        if (intent.hasExtra("SUBLINE")) {
            val simpleObject = intent.getSerializableExtra("SUBLINE") as String
            findViewById<TextView>(R.id.tv_info_time_limit)?.text = simpleObject
        }
        if (intent.hasExtra("INFO")) {
            val simpleObject = intent.getSerializableExtra("INFO") as String
            findViewById<TextView>(R.id.tv_info)?.text = simpleObject
        }

    }

    /**
     * The close icon acts exactly like the back button.
     */
    private fun onCloseClicked(view: View) {
        onBackPressed()
    }
}
