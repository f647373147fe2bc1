// Stand-in for RongCloud IM's IExtensionModule: a plug-in of the chat input bar (none here draws anything).
package io.rong.imkit;

public interface IExtensionModule {
}
