/*
 * Models one large file as an Android Parcelable record holding its path, category code, name,
 * size, modification time, extension and a cached MIME type. Instances can be passed between
 * components through the Parcel constructor and writeToParcel, which must use the same field
 * order. delete removes the file on disk. preview looks up a MIME type in the companion table,
 * builds a shareable URI and asks the system to open it. The companion holds the category codes,
 * that table and the Parcelable CREATOR.
 */
package com.belnofen.cleaner.data.largefile.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import androidx.core.content.FileProvider
import com.belnofen.cleaner.CleanerStringDecoder.decode
import java.io.File

class BaseLargeFile() : Parcelable {
    var path: String = ""
    /**
     * Defaults to FILE_OTHER (4); the companion's five codes run from 0 to 4.
     */
    var type: Int = FILE_OTHER
    var fileName: String = ""
    var fileSize: Long = 0L
    var modifyTime: Long = 0L
    /**
     * Stays empty until preview sets it, but it is parcelled anyway, so a copy carries whatever
     * MIME type was last looked up.
     */
    private var mimeType: String = ""
    var ext: String = ""

    /**
     * Fields are read in the order writeToParcel writes them: string, int, string, long, long,
     * string, string. The !! throws NullPointerException if the parcel holds a null string.
     */
    constructor(parcel: Parcel) : this() {
        path = parcel.readString()!!
        type = parcel.readInt()
        fileName = parcel.readString()!!
        fileSize = parcel.readLong()
        modifyTime = parcel.readLong()
        mimeType = parcel.readString()!!
        ext = parcel.readString()!!
    }

    private fun getFileExternalUri(file: File, context: Context): Uri {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) FileProvider.getUriForFile(
            context,
            context.packageName + decode(""),
            file
        ) else Uri.fromFile(file)
    }

    fun delete() {
        File(path).let {
            // Missing paths and directories are skipped, and the Boolean from File.delete is
            // ignored, so a failed delete goes unreported.
            if (it.exists() && it.isFile) it.delete()
        }
    }

    fun preview(context: Context) {
        // The lookup is an exact, case-sensitive match on ext; an extension not in the table gets
        // the fallback value.
        MIME_TYPES[ext].let {
            mimeType = it ?: decode("")
        }

        File(path).let {
            getFileExternalUri(it, context).run {
                Intent(decode("")).apply {
                    // Lets the receiving activity read the content URI without holding storage
                    // permission itself.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }.let { intent ->
                    Log.d(
                        TAG, decode("") + mimeType
                    + decode("") + this
                    )
                    // setDataAndType is used because calling setData and setType separately makes
                    // each clear the other.
                    intent.setDataAndType(this, mimeType)
                    // Only startActivity is guarded, for example against
                    // ActivityNotFoundException. An exception from getFileExternalUri escapes
                    // preview.
                    try {
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        Log.e(TAG, e.localizedMessage)
                    }
                }
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeInt(type)
        parcel.writeString(fileName)
        parcel.writeLong(fileSize)
        parcel.writeLong(modifyTime)
        parcel.writeString(mimeType)
        parcel.writeString(ext)
    }

    /**
     * Zero signals that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        const val FILE_VIDEO = 0
        const val FILE_IMAGE = 1
        const val FILE_AUDIO = 2
        const val FILE_DOC = 3
        const val FILE_OTHER = 4

        private val TAG = BaseLargeFile::class.java.simpleName

        private val TYPES: List<Int> =
            listOf(
                FILE_VIDEO, FILE_IMAGE, FILE_AUDIO, FILE_DOC, FILE_OTHER
            )

        // Maps a file extension to its MIME type
        private val MIME_TYPES: Map<String, String> = mapOf(
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode(""),
            decode("") to decode("")
        )
         /**
          * Returns the shared read-only list, not a copy.
          */
         fun getTypes(): List<Int> {
            return TYPES
        }
         fun getMimeTypes(): Map<String, String> {
            return MIME_TYPES
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<BaseLargeFile> {
            override fun createFromParcel(parcel: Parcel): BaseLargeFile {
                return BaseLargeFile(parcel)
            }

            // Supplies an all-null array that the framework fills when unparcelling arrays of this
            // type.
            override fun newArray(size: Int): Array<BaseLargeFile?> {
                return arrayOfNulls(size)
            }
        }
    }
}
