/*
 * Fetches an m3u8 index over HTTP, saves it line by line into a local file and posts EventBus
 * messages as segments arrive and when the list is complete. Segment URLs are rewritten to local
 * "N.ts" paths. loadM3u8 is the entry point: it skips the download when the saved copy already
 * holds #EXT-X-ENDLIST, and otherwise calls downloadIndex. downloadIndex polls again every 1.5 s,
 * counted by the shared static loopCount, until the end tag is read or the 11th pass. getLimitTs
 * selects segments between a playlist's start and end limits, and mergeTs joins the matching local
 * "N.ts" files into one output. Paths are built by plain string concatenation, so directory
 * arguments must end with a separator.
 */
package com.brivaro.doorbell.ui.activity.preview.m3u8server;

import android.util.Log;

import app.event.EventMessage;
import app.log.ToastLog;
import m3u8.M3u8Playlist;
import m3u8.M3u8Segment;
import org.greenrobot.eventbus.EventBus;
import stream.StreamUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public abstract class M3u8FileUtils {
    private static final String TAG = "b";
    /**
     * Shared by every call in the process: downloadIndex raises it on entry and sets it back to 0
     * when it reads the end tag or finishes its 11th pass.
     */
    private static int loopCount = 0; // 循环更新m3u8的次数
    // 获取开始和结束时刻之间的视频
    public static List getLimitTs(M3u8Playlist playList) {
        List tsList = new ArrayList();
        // A limit of -1 means unset. If a set start limit lies before the playlist's start time,
        // or the end limit lies past its end time, the playlist's own list is returned with no
        // filtering.
        if ((playList.getStartLimit() > -1 && playList.getStartLimit() < playList.getStartTime()) || playList.getEndLimit() > playList.getEndTime()) {
            return playList.getTsList();
        } else {
            if (playList.getStartLimit() == -1 && playList.getEndLimit() == -1) {
                tsList = playList.getTsList();
            } else if (playList.getEndLimit() <= playList.getStartLimit()) {
                tsList = playList.getTsList();
            } else if (playList.getStartLimit() == -1 && playList.getEndLimit() > -1) {
                // With only an end limit, every segment whose time is at or before it is kept.
                for (M3u8Segment m3u8TsData : (List<M3u8Segment>) playList.getTsList()) {
                    if (m3u8TsData.getTime() <= playList.getEndLimit()) {
                        tsList.add(m3u8TsData);
                    }
                }
            } else if (playList.getStartLimit() > -1 && playList.getEndLimit() == -1) {
                for (M3u8Segment m3u8TsData : (List<M3u8Segment>) playList.getTsList()) {
                    if (m3u8TsData.getTime() >= playList.getStartLimit()) {
                        tsList.add(m3u8TsData);
                    }
                }
            } else {
                // Both limits are inclusive. For example, start 10 and end 20 with segment times
                // 5, 12, 20, 25 keep 12 and 20.
                for (M3u8Segment m3u8TsData : (List<M3u8Segment>) playList.getTsList()) {
                    if (playList.getStartLimit() <= m3u8TsData.getTime() &&
                            m3u8TsData.getTime() <= playList.getEndLimit()) {
                        tsList.add(m3u8TsData);
                    }
                }
            }
        }

        Log.d("hdltag", "getLimitM3U8Ts(MFileUtils.java:152):" + tsList);
        return tsList;
    }


    // 创建文件及其所在目录
    public static File createFile(String folderPath, String fileName) {
        // createDir uses mkdir, so it creates only the last directory level. The File is returned
        // even if creating it failed, and it is null only if building the File throws.
        createDir(folderPath);
        File file = null;
        try {
            file = new File(folderPath + fileName);
            if(!file.exists()){
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    // 创建目录
    public static void createDir(String destDirName) {
        try {
            File file = new File(destDirName);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
    }

    // 合并本地的ts文件
    public static void mergeTs(M3u8Playlist m3u8File, String tempFilePath, String tempDirPath) throws IOException {
        // Each selected segment is mapped back to its 1-based position in the full list, because
        // downloadIndex names the local files "1.ts", "2.ts" and so on in index order.
        List<M3u8Segment> tsList = getLimitTs(m3u8File);
        File saveFileName = new File(tempFilePath);
        // FileOutputStream truncates any existing output file, so each merge starts from empty.
        FileOutputStream fos = new FileOutputStream(saveFileName);
        int videoNum = 0;
        for (M3u8Segment m3u8TsData : tsList) {
            // indexOf matches by equals, so a segment that appears twice always resolves to its
            // first position.
            videoNum = m3u8File.getTsList().indexOf(m3u8TsData) + 1;
            Log.d(TAG, " 需要合并的文件序号 videoNum: " + videoNum);
            File bigFile = new File(tempDirPath, videoNum + ".ts");
            // A segment with no local file is skipped without error, so the merged output may be
            // shorter than the selection.
            if (bigFile.isFile() && bigFile.exists()) {
                FileInputStream fis = new FileInputStream(bigFile);
                StreamUtils.copy(fis, fos);
            }
        }
        fos.close();
    }


    // 本地m3u8文件完整时直接通知解读，否则重新下载索引
    public static void loadM3u8(String us, String directoryName, String fileName) throws IOException {
        ToastLog.logDebug("previewm3u8:"," parseIndex() start...  ");
        File directory = new File(directoryName);
        if (directory.exists()) {
            ToastLog.logDebug("previewm3u8:"," 录像目录存在... ");
            File file = new File(directoryName + fileName);
            if (file.exists()) {
                ToastLog.logDebug("previewm3u8:"," 录像文件存在... ");
                FileInputStream input = null;
                try {
                    input = new FileInputStream(file);
                    InputStreamReader inputStreamReader = new InputStreamReader(input);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String string;
                    boolean end = false;
                    // Reads the whole file. Any line starting with the end tag marks it complete,
                    // wherever that line sits.
                    while ((string = bufferedReader.readLine()) != null) {
                        if (string.startsWith("#EXT-X-ENDLIST")) {
                            end = true;
                        }
                    }
                    input.close();
                    if (end) {
                        ToastLog.logDebug("previewm3u8:"," m3u8文件完整，录像文件存在，直接解读... ");
                        // A complete local index posts the same message that downloadIndex posts
                        // on reaching the end tag, and no request is made.
                        EventBus.getDefault().post(new EventMessage(200));
                        return;
                    }
                } catch (IOException e) {
                    // A read failure is only printed, so control falls through to a fresh
                    // download.
                    e.printStackTrace();
                }
            } else {
                ToastLog.logDebug("previewm3u8:"," 录像文件不存在... ");
            }
        } else {
            ToastLog.logDebug("previewm3u8:"," 录像目录不存在... ");
        }
        // Reached when the directory or the file is missing, when the file lacks the end tag, or
        // when reading it failed.
        downloadIndex(us, directoryName, fileName);
    }


    /**
     * Gives a caller a fresh budget of 11 polling passes, since loopCount keeps its value between
     * downloads.
     */
    public static void resetLoopCount() {
        loopCount = 0;
    }

    //解析m3u8索引
    public static void downloadIndex(String videoUrl, String directoryName, String fileName) {
        // Counted before the request, so the first pass sees 1 and the eleventh sees 11.
        loopCount++;

            try {
                URL url = new URL(videoUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Only an HTTP 200 response is parsed. Any other status is logged and ends polling
                // without a retry.
                if (connection.getResponseCode() == 200) {
                    ToastLog.logDebug("previewm3u8:"," parseIndex() complete... ");
                    // Removes the index saved by the previous pass, because writeTxtToFile only
                    // ever appends.
                    new File(directoryName + fileName).delete();
                    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line;
                    float totleDuration = 0;
                    int num = 0;
                    while ((line = in.readLine()) != null) {
                        // Each segment URL is replaced by a local path ending in its running
                        // count, so the third URL line is written as separator + directoryName +
                        // "3.ts". The count is also posted with each URL.
                        if (line.startsWith("http")) {
                            ToastLog.logDebug("previewm3u8:"," http开头 line： " + line);
                            num = num + 1;
                            EventBus.getDefault().post(new EventMessage(20048, num));
                            // Every pass restarts num at 1 and rewrites the index file from the
                            // start, so lines from earlier passes do not stay in the index.
                            writeTxtToFile(File.separator + directoryName + num + ".ts",directoryName, fileName);
                        } else {
                            // Tag lines are copied unchanged. Lines that are neither URLs nor
                            // tags, such as blank lines, are logged and dropped.
                            if (line.startsWith("#")) {
                                writeTxtToFile(line, directoryName, fileName);
                                ToastLog.logDebug("previewm3u8:"," #号开头 line： " + line);
                                if (line.startsWith("#EXTINF:")) {
                                    // For example, "#EXTINF:4.5," becomes "4.5" and adds 4.5 to
                                    // the total. A value followed by a title after the comma is
                                    // not summed. A non-numeric value throws
                                    // NumberFormatException, which the catches below do not
                                    // handle.
                                    line = line.substring("#EXTINF:".length());
                                    if (line.endsWith(",")) {
                                        line = line.substring(0, line.length() - 1);
                                        totleDuration += Float.parseFloat(line);
                                        ToastLog.logDebug("previewm3u8:"," 读取视频时长 line： " + line);
                                    }
                                }else if (line.startsWith("#EXT-X-ENDLIST")) {
                                    ToastLog.logDebug("previewm3u8:"," 读到取结束数据... ");
                                    // Clearing the counter here makes the check after the loop
                                    // stop polling once the list is complete.
                                    loopCount = 0;
                                    EventBus.getDefault().post(new EventMessage(200));
                                    ToastLog.logDebug("previewm3u8:"," 总的时长 totleDuration: " + totleDuration);
                                }
                            } else {
                                ToastLog.logDebug("previewm3u8:"," 结束读取数据... ");
                            }
                        }
                    }
                    in.close();
                    ToastLog.logDebug("previewm3u8:"," 循环读取数据结束...loopCount: ", loopCount);
                    // Passes 1 to 10 that did not reach the end tag sleep and then call this
                    // method again. Each pass blocks the calling thread and adds a stack frame.
                    if(loopCount >0  && loopCount < 11){
                        ToastLog.logDebug("previewm3u8:"," 延迟更新... ");
                        Thread.sleep(1500);
                        ToastLog.logDebug("previewm3u8:"," 还没有读到结尾，继续更新读取... ");
                        downloadIndex( videoUrl,  directoryName,  fileName);
                    }
                    // On the 11th pass the counter is reset and the completion message is posted
                    // even though no end tag was read.
                    if(loopCount == 11){
                        loopCount =0;
                        EventBus.getDefault().post(new EventMessage(200));
                    }
                } else {
                    ToastLog.logDebug("previewm3u8:"," 请求异常... ", connection.getResponseCode());
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }



    }
    //向文件内写入文件，文件追加
    public static void writeTxtToFile(String string, String txtPath, String txtName) {
        // Each call opens the file, appends exactly one line ending in CRLF and closes it again.
        ToastLog.logDebug("previewm3u8:"," writeTxtToFile() start...  ");
        // createFile makes only the last directory level, so mkdirs below covers deeper parent
        // directories that are missing.
        createFile(txtPath, txtName);  //txtPath目录可能不存在
        String filePathAndName = txtPath + txtName;
        String strContent = string + "\r\n";
        try {
            File file = new File(filePathAndName);
            if (!file.exists()) {
                Log.d(TAG, " 创建文件及其所在目录: " + filePathAndName);
                file.getParentFile().mkdirs();  //父目录不存在
                file.createNewFile();
            }
            // 之间追加的写
            RandomAccessFile randomFile = new RandomAccessFile(file, "rwd");// 打开一个随机访问文件流，按读写方式

            // Seeking to the current length makes the write an append, so earlier lines are kept.
            randomFile.seek(file.length());// 文件长度，字节数

            // getBytes uses the platform default charset.
            randomFile.write(strContent.getBytes());// 将这一行写入

            randomFile.close();
            ToastLog.logDebug("previewm3u8:"," writeTxtToFile() 写入一行数据完成...  ");
        } catch (Exception e) {
            // Failures are only logged. The caller is not told, and the line is lost.
            Log.d("TestFile", "Error on write File:" + e);
        }
    }

}
