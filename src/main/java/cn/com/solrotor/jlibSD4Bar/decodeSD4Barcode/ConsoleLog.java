/*
 * Prints each message on its own line to standard output.
 */
package cn.com.solrotor.jlibSD4Bar.decodeSD4Barcode;

public class ConsoleLog {
    public static final void print(String msg) {
        System.out.println(msg);
    }
}
