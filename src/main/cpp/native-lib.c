// The native key library that Utils/EasyAES.java loads: "password;salt" of this build's own.
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_zenrodex_secure_Utils_EasyAES_stringFromJNI(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "zenrodex-local-key;zenrodex-local-salt");
}
