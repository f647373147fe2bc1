// Stand-in for RongCloud IM's IEmojiItemClickListener: taps on the emoji panel.
package io.rong.imkit.emoticon;

public interface IEmojiItemClickListener {

    void onEmojiClick(String emoji);

    void onDeleteClick();
}
