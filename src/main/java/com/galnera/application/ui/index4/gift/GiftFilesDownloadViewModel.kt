/*
 * Downloads gift animation files into Constants.FILE_PATH and reports results through
 * mOnRequestSucceedListener from BaseViewModel. downloadVapFiles walks a gift list and derives a
 * local file name from each special url. It starts a type-0 download only when that file is
 * missing. downloadVapFile can also be called directly with a nonzero type, and optionally an md5,
 * to get the url back once the file passes the checksum.
 */
package com.galnera.application.ui.index4.gift

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnDownloadListener
import com.hjq.http.model.HttpMethod
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.utils.Constants
import java.io.File
import java.util.Locale

open class GiftFilesDownloadViewModel : BaseViewModel() {

    //下载全部的vap礼物文件
    fun downloadVapFiles(from:String,items:List<GiftBean>?) {
        // A null list does nothing.
        items?.let {
            for (bean in it) {
                val special = bean.special
                if (!special.isNullOrEmpty()) {
                    // Keeps the file name from the url including its leading slash, e.g.
                    // "a/b/gift.vap" gives "/gift.vap"; with no slash the name is empty and the
                    // value is skipped.
                    val endStr = if (special.contains("/")) special.substring(special.lastIndexOf("/")) else ""
                    if (!endStr.isNullOrEmpty()){
                        // Stripping the slash again gives a path such as FILE_PATH + "/gift.vap"
                        // for "a/b/gift.vap".
                        val localPath = Constants.FILE_PATH+"/"+endStr.replace("/","")
                        // Only existence is checked, so a file already on disk is never
                        // re-downloaded or verified here.
                        if (!FileUtils.isFileExists(localPath)){//不存在vap文件则下载
                            LogUtils.eTag("orange", bean.name +" 文件不存在"+localPath)
                            downloadVapFile(0,localPath,special)
                        }
                    }
                }
            }
        }
    }

    //type=0时下载完成不回调；md5不为空时校验文件
    fun downloadVapFile(type:Int,path:String,url:String,md5:String = ""){
        // Urls that do not contain "http" anywhere are dropped with no callback at all.
        if (!url.contains("http")){
            return
        }
        EasyHttp.download(this)
            .method(HttpMethod.GET)
            .file(File(path))
            .url(url)
            .listener(object : OnDownloadListener {
                override fun onComplete(file: File) {

                    LogUtils.eTag("orange", "下载完成：" + file.path)
                    // The checksum comparison ignores case; a mismatch reports 10086 with the url
                    // and skips the type callback.
                    if (md5.isNotEmpty()){
                        val fileMd5 = FileUtils.getFileMD5ToString(file)
                        if (!StringUtils.equals(fileMd5.lowercase(Locale.ROOT),md5.lowercase(Locale.ROOT))) {
                            mOnRequestSucceedListener?.result(10086,url)
                            return
                        }
                    }
                    if (type!=0){
                        mOnRequestSucceedListener?.result(type,url)
                    }

                }

                override fun onError(file: File?, e: Exception) {
                    LogUtils.eTag("orange", "下载出错：" + e.message)
                    // Errors report type with an empty string, even when type is 0, so listeners
                    // see failures from background downloads too.
                    mOnRequestSucceedListener?.result(type,"")
                }

                override fun onStart(file: File?) {

                }

                override fun onEnd(file: File?) {

                }

                override fun onProgress(file: File?, progress: Int) {

                }
            }).start()
    }
}
