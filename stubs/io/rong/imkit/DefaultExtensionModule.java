// Stand-in for RongCloud IM's DefaultExtensionModule: the input bar's built-in plug-in.
package io.rong.imkit;

public class DefaultExtensionModule implements IExtensionModule {
}
