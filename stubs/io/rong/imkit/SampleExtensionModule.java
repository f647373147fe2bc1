// Stand-in for the IM input bar plug-in that the app registers in place of DefaultExtensionModule.
package io.rong.imkit;

public class SampleExtensionModule extends DefaultExtensionModule {
}
