/* Stand-in for Luban 1.x (image compression, not served by the registry): its callback. */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
