/* Stand-in for the IM SDK's FilePlugin (io.rong.imkit.conversation.extension.component.plugin), which can't be had here (see NamedPlugin). */
package io.rong.imkit.conversation.extension.component.plugin;

public class FilePlugin extends NamedPlugin {
    public FilePlugin() {
        super("文件");
    }
}
