/*
 * Downloads an APK from the url extra, shows its progress on a CarProgressView, then hands the
 * file to the system installer. onCreate puts the optional message extra in the title and starts a
 * Download task. That task streams the file to update.apk under the base path and publishes
 * percentages, which onProgressUpdate applies on the main thread. On success onPostExecute
 * launches the install intent, and either way the activity then finishes. onDestroy cancels the
 * task, and the read loop checks for cancellation before each chunk.
 */
package com.calrolio.mjandroid.ui.update

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.support.v4.content.FileProvider
import android.widget.TextView
import android.widget.Toast

import com.calrolio.mjandroid.R
import com.calrolio.mjandroid.util.CommonUtil

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

class UpdateActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update)
        startDownload()
    }

    private fun startDownload() {
        intent?.let {
            // Without extras no task starts and asyncTask stays uninitialized. A null url makes
            // URL() throw inside the task, which then reports failure.
            intent.extras?.apply {
                val url = getString("url");
                val message = getString("message")
                // A null or empty message keeps the title from the layout.
                if (message != null && message != "") {
                    val tv: TextView = findViewById(R.id.tv_title)
                    tv.text = message
                }
                val filesDir = CommonUtil.getBasePath(this@UpdateActivity)
                asyncTask = Download(filesDir).execute(url)
            }
        }
    }

    private lateinit var asyncTask: AsyncTask<String, Int, Boolean>

    override fun onDestroy() {
        super.onDestroy()
        // No task is started when the intent carries no extras
        if (::asyncTask.isInitialized) {
            asyncTask.cancel(true)
        }
    }

    inner class Download(private val filesDir: String) : AsyncTask<String, Int, Boolean>() {
        override fun doInBackground(vararg params: String?): Boolean {
            try {
                val url = URL(params[0])

                val urlConnection = url.openConnection() as HttpURLConnection

                val total = urlConnection.contentLength
                val urlConnectionInputStream = BufferedInputStream(urlConnection.inputStream)

                // The file name is appended straight to the base path, with no separator added.
                val fos = BufferedOutputStream(FileOutputStream(File(filesDir + "update.apk")))

                val bytes = ByteArray(1024)
                var length: Int

                var isDownloadFinish = false

                var sum = 0

                // Ends at end of stream or once cancel() has been called. Each chunk of up to 1024
                // bytes is flushed and counted, so 500000 of 2000000 bytes publishes 25.
                while (!isDownloadFinish && !isCancelled) {
                    if (urlConnectionInputStream.read(bytes).also { length = it } != -1) {
                        fos.write(bytes, 0, length)
                        fos.flush()
                        sum += length
                        // a server that sends no length gives -1: no progress to show
                        if (total > 0) publishProgress(((sum * 1f) / total * 100).toInt())
                    } else {
                        isDownloadFinish = true
                    }
                }

                fos.close()
                urlConnectionInputStream.close()


            } catch (e: Exception) {
                e.printStackTrace()
                // doInBackground runs off the main thread, so the toast is posted to it. Returning
                // false skips installation.
                runOnUiThread {
                    Toast.makeText(this@UpdateActivity, "下载Apk包出错", Toast.LENGTH_SHORT).show()
                }
                return false
            }
            return true
        }

        override fun onProgressUpdate(vararg values: Int?) {
            super.onProgressUpdate(*values)
            val view = findViewById<CarProgressView>(R.id.cpv)
            values[0]?.let { view.progress = it }
        }

        /**
         * AsyncTask calls onCancelled instead of this method after cancellation, so a cancelled
         * download is neither installed nor followed by finish() here.
         */
        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)
            if (result == true) {
                installApkFile(File(filesDir + "update.apk"))
            }
            finish()
        }

    }

    fun installApkFile(apkFile: File) {
        // Returns silently when no downloaded file exists.
        if (!apkFile.exists()) {
            return
        }

        val intent = Intent(Intent.ACTION_VIEW)

        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        val fileUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            val context = applicationContext;
            val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", apkFile)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            uri
        } else {
            Uri.fromFile(apkFile)
        }

        intent.setDataAndType(fileUri, "application/vnd.android.package-archive")
        startActivity(intent)
    }
}
