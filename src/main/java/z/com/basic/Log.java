package z.com.basic;

/**
 * 统一标签的日志输出
 */
public class Log {
    private static final String TAG = "zlog";

    public static void e(String msg) {
        // android.util.Log 不接受 null 消息
        android.util.Log.e(TAG, String.valueOf(msg));
    }
}
