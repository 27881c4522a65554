// Stand-in for the ad SDK's CrashHandler: a type only (LooperThread takes one).
package com.velladex.sdk;

final class CrashHandler {
}
