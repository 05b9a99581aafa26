/*
 * Loads class bytes for YKLook, delegating first to the loader of YKLookCommon's class and
 * reaching findClass only when that fails. findClass takes bytes from hex text set through
 * ykmSetRawData if there is any, and otherwise fetches them from the host through ykvImpl.
 */
package jp.co.calvevel.yklook;

import java.io.IOException;
import java.io.InputStream;

class YKLookClassLoader extends ClassLoader {
    YKLookCommon ykvCommon = null;
    String ykvRawData = null;

    YKLookClassLoader(YKLookCommon common) {
        super(common.getClass().getClassLoader());
        ykvCommon = common;
    }

    void ykmSetRawData(String code) {
        ykvRawData = code;
    }

    // from ClassLoader
    public Class findClass(String name)
        throws ClassNotFoundException {
        byte[] binary = null;

        if (ykvRawData == null) {
            binary = ykmRemote(name);
        } else {
            // Once raw data is set, it is decoded for every requested name.
            binary = YKLookCommon.ykmDecodeFromHex(ykvRawData);
        }

        // An empty byte array is reported as a missing class.
        if (binary.length == 0) {
            throw new ClassNotFoundException(name);
        }

        return defineClass(name, binary, 0, binary.length);
    }

    byte[] ykmRemote(String name)
        throws ClassNotFoundException {
        InputStream is = null;

        try {
            // Only the simple name is used: "a.b.Foo" gives "Foo.class", and a name without dots
            // is used whole, since lastIndexOf returns -1.
            int last = name.lastIndexOf(".");
            String fileName = name.substring(last + 1) + ".class";

            is = ykvCommon.ykvImpl.ykmGetCodeAsStream(fileName);

            return YKLookCommon.ykmLoadBytes(is);
        } catch (YKLookException ex) {
            throw new ClassNotFoundException(ex.toString());
        } catch (IOException ex) {
            throw new ClassNotFoundException(ex.toString());
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ex) {
                throw new ClassNotFoundException(ex.toString());
            }
        }
    }
}
