package cn.branoren.download.app;

/**
 * 使用下载库的应用自己的数据的基类，应用继承它来提供自己的广播和数据。
 */
public class AppData {
}
