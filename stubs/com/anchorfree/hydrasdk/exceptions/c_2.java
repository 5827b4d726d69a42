// Stand-in for a VPN SDK error type the app only tests for; nothing in the stand-ins raises it.
package com.anchorfree.hydrasdk.exceptions;

public class c_2 extends Exception {
}
