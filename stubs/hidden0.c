/*
 * Stand-in for the native library that binds garvara.hidden.Hidden0 in a shipped app, which can't
 * be had. It binds special_clinit_0_60 alone and runs the static initialization of the class it is
 * given, through Class.forName(name, true, loader), so the JVM runs it once, as for any first use.
 * A host loads it with System.load of the built file before the first call.
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_garvara_hidden_Hidden0_special_1clinit_10_160(JNIEnv *env, jclass hidden0, jobject klass)
{
    jclass classClass = (*env)->FindClass(env, "java/lang/Class");
    jmethodID getName = (*env)->GetMethodID(env, classClass, "getName", "()Ljava/lang/String;");
    jmethodID getClassLoader = (*env)->GetMethodID(env, classClass, "getClassLoader", "()Ljava/lang/ClassLoader;");
    jmethodID forName = (*env)->GetStaticMethodID(env, classClass, "forName",
            "(Ljava/lang/String;ZLjava/lang/ClassLoader;)Ljava/lang/Class;");
    jobject name = (*env)->CallObjectMethod(env, klass, getName);
    if ((*env)->ExceptionCheck(env)) return;
    jobject loader = (*env)->CallObjectMethod(env, klass, getClassLoader);
    if ((*env)->ExceptionCheck(env)) return;
    (*env)->CallStaticObjectMethod(env, classClass, forName, name, JNI_TRUE, loader);
}
