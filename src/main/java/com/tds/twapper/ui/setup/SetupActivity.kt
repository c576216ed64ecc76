/*
 * Setup screen logic: onCreate injects the view model and the permissions helper, binds the view
 * model's state to five text fields and a URL list, and wires the buttons. It then asks for any
 * missing permissions and opens the kiosk when a URL is already stored. The kiosk runs as
 * WebViewActivity, started for result with KIOSK_REQUEST, and onActivityResult reopens it on a
 * reload request, clearing kiosk data first on a hard one.
 */
package com.tds.twapper.ui.setup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import com.tds.twapper.R
import com.tds.twapper.helper.PermissionsHelper
import com.tds.twapper.ui.web.WebViewActivity

import dagger.android.AndroidInjection

import javax.inject.Inject

/**
 * Setup screen: kiosk URL, printer and login settings. A kiosk URL already stored opens the kiosk
 * at once; the kiosk clears it when it is left.
 */
class SetupActivity : AppCompatActivity() {

    @Inject
    lateinit var viewModel: SetupViewModel

    @Inject
    lateinit var permissionManager: PermissionsHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so viewModel and permissionManager are set before
        // anything in the activity can reach them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setup)
        val urlsList = findViewById<ListView>(R.id.urlsList)
        // Each new state overwrites all five fields and replaces the list adapter, so text typed
        // but not yet saved is replaced whenever the view model emits.
        viewModel.viewStateLiveData.observe(this, Observer { state ->
            field(R.id.kioskUrl).setText(state.kioskUrl)
            field(R.id.printerIp).setText(state.printerIp)
            field(R.id.username).setText(state.username)
            field(R.id.password).setText(state.password)
            field(R.id.printerType).setText(state.printerType)
            urlsList.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, state.urlsList)
        })
        // Choosing a listed URL only fills the kiosk URL field; the URL is stored when Start is
        // pressed.
        urlsList.setOnItemClickListener { parent, _, position, _ ->
            field(R.id.kioskUrl).setText(parent.getItemAtPosition(position).toString())
        }
        findViewById<Button>(R.id.requestUrls).setOnClickListener {
            viewModel.requestUrls(text(R.id.code))
        }
        findViewById<Button>(R.id.start).setOnClickListener {
            // Preferences are written before the kiosk starts, because the kiosk loads the stored
            // kiosk URL.
            viewModel.updatePreferences(text(R.id.kioskUrl), text(R.id.printerIp), text(R.id.username),
                    text(R.id.password), text(R.id.printerType))
            startKiosk()
        }
        findViewById<Button>(R.id.clearKioskData).setOnClickListener { viewModel.onClearKioskData() }

        viewModel.onCreate()
        if (!permissionManager.hasDefaultPermissions()) {
            permissionManager.requestDefaultPermissions(this, findViewById(android.R.id.content),
                    getString(R.string.permissions_rationale))
        }
        // Reads the state value synchronously, so this relies on viewModel.onCreate having set it
        // on the main thread; a null state or an empty URL keeps the setup screen showing.
        if (!viewModel.viewStateLiveData.value?.kioskUrl.isNullOrEmpty()) {
            startKiosk()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a kiosk result with RESULT_OK and reload=true reopens the kiosk; any other result
        // leaves this screen showing.
        if (requestCode == KIOSK_REQUEST && resultCode == Activity.RESULT_OK && data != null
                && data.getBooleanExtra("reload", false)) {
            if (data.getBooleanExtra("hard", false)) {
                viewModel.onClearKioskData()
            }
            startKiosk()
        }
    }

    private fun startKiosk() {
        startActivityForResult(Intent(this, WebViewActivity::class.java), KIOSK_REQUEST)
    }

    private fun field(id: Int) = findViewById<EditText>(id)

    private fun text(id: Int) = field(id).text.toString()

    companion object {
        const val KIOSK_REQUEST = 1
    }
}
