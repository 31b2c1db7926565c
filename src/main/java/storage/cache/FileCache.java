/*
 * Reads and writes text files, optionally gzip-compressed, in directories under the app's data
 * directory. Callers start from the lazily created root session for .cesium and derive child
 * sessions. Each child's directory is resolved on first use by joining names up the parent chain.
 * Sessions delegate to the static readFile and writeFile helpers, which create the directory first
 * and turn each failure into an empty string or false.
 */
package storage.cache;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import codec.GzipCodec;
import util.AccountManager2;

public class FileCache {

   private Context context;
   private CacheSession rootSession;

   public final class CacheSession {

      private File dir;
      private String name;
      /**
       * An isolated session owns the fixed directory it was given. A non-isolated one derives its
       * directory from name and parent, and only those can be re-rooted.
       */
      private boolean isolated = true;
      private CacheSession parent;

      CacheSession(File dir) {
         this.dir = dir;
         this.name = dir.getName();
      }

      CacheSession(String dirName, CacheSession parent) {
         this.name = dirName;
         this.parent = parent;
         isolated = false;
      }

      /**
       * 读取指定文件，固定为UTF-8编码
       *
       * @param fileName 文件名
       * @param gzip     是否经过gzip压缩
       * @return 返回读取到的内容，如果未读取到内容则为空字符串，不为null
       */
      public String readText(String fileName, boolean gzip) {
         return readFile(getDir(), fileName, "UTF-8", gzip);
      }

      /**
       * Rebuilds this session's path under newRoot. Example: session b, a child of a, which is a
       * child of the root .cesium, with newRoot /x collects [b, a, .cesium] and walks the list
       * backwards. It returns an isolated session on /x/.cesium/a/b, which cannot itself be
       * resolved again.
       */
      public CacheSession resolveDir(File newRoot) {
         if (isolated) {
            throw new IllegalStateException("isolate session is not support");
         }
         List<String> names = new ArrayList<>();
         CacheSession session = this;
         do {
            names.add(session.getName());
            session = session.getParent();
         } while (session != null);
         File root = newRoot;
         for (int i = names.size() - 1; i >= 0; i--) {
            root = new File(root, names.get(i));
         }
         return new CacheSession(root);
      }

      public CacheSession child(String child) {
         return new CacheSession(child, this);
      }

      public void ensureDir() {
         getDir().mkdirs();
      }

      /**
       * 写文本内容到文件中，如果文件已存在，则内容会被覆盖。
       *
       * @param fileName 文件名
       * @param text     文本内容
       * @param gzip     是否压缩
       * @return 返回true表示保存成功，否则为false.
       */
      public boolean writeText(String fileName, String text, boolean gzip) {
         return writeFile(getDir(), fileName, text, "UTF-8", gzip);
      }

      /**
       * Computes the directory once and caches it, so later calls return the first result. A
       * session with no parent sits directly under getDataDir. No directory is created here.
       */
      public File getDir() {
         if (dir != null) {
            return dir;
         }
         if (parent == null) {
            dir = new File(getDataDir(), name);
         } else {
            dir = new File(parent.getDir(), name);
         }
         return dir;
      }

      public File getFile(String fileName) {
         return new File(getDir(), fileName);
      }

      public String getName() {
         return name;
      }

      public CacheSession getParent() {
         return parent;
      }
   }

   public FileCache(Context context) {
      this.context = context;
      // Creates dataDir/.cesium up front. The result is ignored, so a failure shows up later as
      // empty reads or false writes.
      getCacheDir().mkdirs();
   }

   public static String readFile(File dir, String fileName, String charset, boolean gzip) {
      // Creates the directory even for a read.
      ensureDir(dir);
      File file = new File(dir, fileName);

      FileInputStream fi = null;
      ByteArrayOutputStream bo = null;

      try {
         bo = new ByteArrayOutputStream();
         fi = new FileInputStream(file);
         byte[] buffer = new byte[8192];
         int len = -1;

         // Stops when read returns 0 or -1; each pass copies at most 8192 bytes.
         while ((len = fi.read(buffer)) > 0) {
            bo.write(buffer, 0, len);
         }

         byte[] data = gzip ? new GzipCodec().decompress(bo.toByteArray()) : bo.toByteArray();
         return new String(data, charset);
      } catch (Exception e) {
      } finally {
         AccountManager2.closeQuietly(fi);
         AccountManager2.closeQuietly(bo);
      }
      // Reached only after a caught exception: a missing file, a failed decompress or an unknown
      // charset all give an empty string.
      return "";
   }

   public static void ensureDir(File dir) {
      dir.mkdirs();
   }

   public static boolean writeFile(File dir, String fileName, String content, String charset,
                                   boolean gzip) {
      ensureDir(dir);
      File file = new File(dir, fileName);
      FileOutputStream fo = null;
      try {
         // Opening truncates any existing file before encoding, so a failure after this point
         // leaves the file empty or partly written.
         fo = new FileOutputStream(file);
         if (gzip) {
            fo.write(new GzipCodec().compress(content.getBytes()));
         } else {
            fo.write(content.getBytes(charset));
         }
         return true;
      } catch (Exception e) {
      } finally {
         AccountManager2.closeQuietly(fo);
      }
      return false;
   }

   private File getCacheDir() {
      return new File(getDataDir(), ".cesium");
   }

   public File getDataDir() {
      return new File(context.getApplicationInfo().dataDir);
   }

   /**
    * 获取默认的根会话
    *
    * @return @see #CacheSession
    */
   public synchronized CacheSession getRootSession() {
      // Synchronized so that concurrent first calls share one root. The root is a non-isolated
      // session named .cesium with no parent, which resolves to the same directory as getCacheDir.
      if (rootSession == null) {
         rootSession = new CacheSession(".cesium", null);
      }
      return rootSession;
   }
}
