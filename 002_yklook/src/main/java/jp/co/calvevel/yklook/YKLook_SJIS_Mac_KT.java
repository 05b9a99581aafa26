package jp.co.calvevel.yklook;

import java.nio.charset.Charset;
import java.util.Arrays;

//Mac版ShiftJIS(外字付き)とunicodeの変換表。YKLook_encoding=YKLook_SJIS_Mac_KT で選ばれる。
//2バイトの部分は JIS X 0208 で、Mac版と共通なので JDK の Shift_JIS から作る。
//1バイトの部分は基底クラスの ykmEncodingFrom が変換するとおり（0x5C は円記号、0x80 がバックスラッシュ）。
//Mac固有のコード（複数文字に展開される表の値 1～14 と Apple 独自の行）は、ここに元になる表がないので
//変換しない：受信すると '?' になり、送信しようとすると例外になる。
class YKLook_SJIS_Mac_KT extends YKLookEncoding_SJIS_Mac_KT {
	//ykmEncodingTo の switch が選ぶ行の上位バイト（行の順）。0x4E～0x9F の行がこの後に続く。
	static final int[] ykvToHigh={0x00,0x03,0x04,0x20,0x21,0x22,0x23,0x24,0x25,0x26,0x27,0x30,0x32,0x33,0xFF};
	static int[][] ykvTableFrom=null;
	static int[][] ykvTableTo=null;

	int[][] ykmGetTableFrom() {
		ykmMakeTables();
		return ykvTableFrom;
	}

	int[][] ykmGetTableTo() {
		ykmMakeTables();
		return ykvTableTo;
	}

	//変換表を一度だけ作る
	void ykmMakeTables() {
		// The tables are static and shared by every instance, so they are built under the class
		// lock, and only once.
		synchronized(YKLook_SJIS_Mac_KT.class) {
			if(ykvTableFrom!=null) return;
			//from: 先行バイト 0x81～0x9F と 0xE0～0xEF の行、後続バイト 0x40～0xFC の列
			int[][] from=new int[0x9F-0x81+1+0xEF-0xE0+1][0xFC-0x40+1];
			//to: 上位バイトで選ぶ行、下位バイトの列
			int[][] to=new int[ykvToHigh.length+0x9F-0x4E+1][256];
			int[] row=new int[256];
			Arrays.fill(row,-1);
			for(int i=0;i<ykvToHigh.length;i++) row[ykvToHigh[i]]=i;
			// 0x4E lands on row 15, just after the 15 listed high bytes; 0x9F lands on row 96, the
			// last of 97.
			for(int h=0x4E;h<=0x9F;h++) row[h]=h-0x3F;

			Charset sjis=Charset.forName("Shift_JIS");
			for(int lead=0x81;lead<=0xEF;lead++) {
				if(0x9F<lead && lead<0xE0) continue;
				for(int trail=0x40;trail<=0xFC;trail++) {
					String s=new String(new byte[]{(byte)lead,(byte)trail},sjis);
					char c=s.charAt(0);
					// a code with no char gives U+FFFD, or two chars for an invalid trail byte
					if(s.length()!=1 || c==0xFFFD) continue;
					// Lead 0xE0 minus 0xC1 is 31, the row after the 31 rows for 0x81..0x9F; 47
					// rows in all.
					from[lead<=0x9F? lead-0x81: lead-0xC1][trail-0x40]=c;
					// Chars whose high byte has no row are not reversed; their cells stay 0.
					if(row[c>>>8]>=0) to[row[c>>>8]][c&0xFF]=lead<<8|trail;
				}
			}
			ykvTableFrom=from;

			//1バイトは基底クラスの変換そのものから逆引きする。2バイトと重なる文字（…）は1バイトを採る。
			//先行バイトだけでは '?' になる。
			for(int b=0;b<0x100;b++) {
				String s=ykmEncodingFrom(new byte[]{(byte)b});
				char c=s.charAt(0);
				if(s.length()!=1 || (c=='?' && b!='?') || row[c>>>8]<0) continue;
				to[row[c>>>8]][c&0xFF]=b;
			}
			ykvTableTo=to;
		}
	}
}
