// Stand-in for DialogX KongzueStyle (com.kongzue.dialogx.style): a dialog style; it draws with the
// Material style of the served DialogX core.
package com.kongzue.dialogx.style;

public class KongzueStyle extends MaterialStyle {
}
