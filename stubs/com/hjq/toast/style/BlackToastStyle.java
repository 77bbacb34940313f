// Stand-in for the Toaster library's black toast style; the stand-in Toaster shows plain Android toasts.
package com.hjq.toast.style;

public class BlackToastStyle {
}
