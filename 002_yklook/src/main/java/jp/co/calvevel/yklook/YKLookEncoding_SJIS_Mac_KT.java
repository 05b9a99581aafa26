/*
 * Converts between Mac Shift_JIS bytes with extra characters and Java strings. Decoding maps a few
 * single bytes directly and passes bytes below 0x7F through. Two-byte codes are looked up in the
 * ykmGetTableFrom table, and results 1–14 expand through ykvMac7tbl. Encoding indexes the
 * ykmGetTableTo table by a char's high and low bytes and writes one or two bytes. Unmappable input
 * decodes as '?' but throws YKLookException when encoding.
 */
package jp.co.calvevel.yklook;

//Mac版ShiftJIS(外字付き)とunicodeの変換
class YKLookEncoding_SJIS_Mac_KT extends YKLookEncodingBase {
	//外部コードをunicodeへ
	//dstのサイズは4倍とするが、4文字以上にはならないはず。
	String ykmEncodingFrom(byte[] src) {
		final int[][] tbl=ykmGetTableFrom();
		char[] dst=new char[src.length*4];
		int di=0;
		for(int i=0;i<src.length;i++) {
 			final int s0=src[i]&0xFF;
			char ret;
			switch(s0) {
				case 0x11: ret=(char)0x2318; break;
				case 0x12: ret=(char)0x2713; break;
				case 0x13: ret=(char)0x25C6; break;
				case 0x14: ret=(char)0xF8FF; break;
				case 0x5C: ret=(char)0x00A5; break;
				case 0x80: ret=(char)0x005C; break;
				case 0xA0: ret=(char)0x00A0; break;
				case 0xFD: ret=(char)0x00A9; break;
				case 0xFE: ret=(char)0x2122; break;
				case 0xFF: ret=(char)0x2026; break;

				default:
				// 0x7F falls through to the final else and becomes '?', and lead bytes 0xF0–0xFC
				// use up their second byte and also give '?'.
				if (s0<0x7f)		ret=(char)s0;
				else if (0x81<=s0 && s0<=0x9F) {
					i++;int s1;
					if(i<src.length) s1=src[i]&0xFF;
					else {ret='?';break;}
					if(s1<0x40 || 0xfc<s1) {ret='?';break;}
					// Both lead ranges share one table: 0x81–0x9F use rows 0–30, 0xE0–0xEF use
					// rows 31–46 (0xE0-0xC1=31), and the column is the second byte minus 0x40.
					ret=(char)tbl[s0-0x81][s1-0x40];
					//1-14は複数文字に展開する
					if (1<=ret&&ret<=14) {
						int j;
						// Copies the row up to its zero, then moves the last char back into ret
						// and steps di back so the shared write at the end of the loop stores it;
						// row {'0','.'} yields "0.".
						for(j=0;j<4;j++) {
							final char r=(char)ykvMac7tbl[ret-1][j];
							if(r==0) break;
							dst[di++]=r;
						}
						ret=(char)ykvMac7tbl[ret-1][j-1];
						di--;
					}
				} else if (0xA1<=s0 && s0<=0xDF)	ret=(char)(0xFF00|(s0-0x40));
				else if (0xE0<=s0 && s0<=0xEF) {
					i++;int s1;
					if(i<src.length) s1=src[i]&0xFF;
					else {ret='?';break;}
					if(s1<0x40 || 0xfc<s1) {ret='?';break;}
					ret=(char)tbl[s0-0xC1][s1-0x40];
					if (1<=ret&&ret<=14) {
						int j;
						for(j=0;j<4;j++) {
							final char r=(char)ykvMac7tbl[ret-1][j];
							if(r==0) break;
							dst[di++]=r;
						}
						ret=(char)ykvMac7tbl[ret-1][j-1];
						di--;
					}
				} else if (0xF0<=s0 && s0<=0xFC) { i++; ret='?';
				} else ret='?';
			}//Endof.switch(s)
			// NUL input bytes and zero table entries both come out as '?'.
			if(ret==0) ret='?';
			dst[di++]=ret;
		}
		return new String(dst,0,di);
	}

	//unicodeから外部コードへ
	byte[] ykmEncodingTo(String src) throws YKLookException {
		final int[][] tbl=ykmGetTableTo();
		final char[] orig=src.toCharArray();
		// Each char needs at most two bytes, and the buffer is trimmed to the bytes actually
		// written.
		byte[] dstBuf=new byte[orig.length*2];
		int i2=0;
		for(int i1=0;i1<orig.length;i1++) {
			if (orig[i1]>=0x10000)
				throw new YKLookException("overBMP");
			final int h=orig[i1]>>>8;
			final int l=orig[i1]&0xff;
			final int ie;
			switch(h) {
			case   0:ie=0;break;	//ascii ISO Latin-1部
			case   3:ie=1;break;	//Greek
			case   4:ie=2;break;	//Cyrillic
			case 0x20:case 0x21:case 0x22:case 0x23:
			// High bytes 0x20–0x27 take rows 3–10 and 0x4E–0x9F take rows 15–96, following the
			// fixed rows in order.
			case 0x24:case 0x25:case 0x26:case 0x27:ie=h-0x1D;break;
			case 0x30:ie=11;break;
			case 0x32:ie=12;break;
			case 0x33:ie=13;break;
			case 0xFF:ie=14;break;
			default:
				if(0x4E<=h && h<=0x9F) ie=h-0x3F;
				else throw new YKLookException("unknownHi");
			}//Endof.switch
			// A nonzero high byte is written first; with a zero high byte the low byte must be
			// nonzero, so an entry of zero means unmapped.
			final int jh=tbl[ie][l]>>>8;
			final int jl=tbl[ie][l]&255;
			if(jh!=0) dstBuf[i2++]=(byte)jh;
			else if (jl==0) throw new YKLookException("unknownLo");
			dstBuf[i2++]=(byte)jl;
		}
		byte[] ret=new byte[i2];
		System.arraycopy(dstBuf,0,ret,0,i2);
		return ret;
	}


	///////////////////////////////////////////
	//複数文字に展開される外字(0で終端)
	static final int[][] ykvMac7tbl={
	{'0'	,'.'	,0		,0},
	{'X'	,'I'	,'I'	,'I'},
	{'X'	,'I'	,'V'	,0},
	{'X'	,'V'	,0		,0},
	{'x'	,'i'	,'i'	,'i'},
	{'x'	,'i'	,'v'	,0},
	{'x'	,'v'	,0		,0},
	{'T'	,'B'	,0		,0},
	{0x2193	,0x2191 ,0 		,0},		//↓↑
	//-------------------------------------------------------------
	{'('	,0x5927	,')'	,0},		//(大)
	{'('	,0x5C0F	,')'	,0},		//(小)
	{'('	,0x63A7	,')'	,0},		//(控)
	{0x6709	,0x9650	,0x4F1A	,0x793E},	//有限会社
	{0x8CA1	,0x56E3	,0x6CD5	,0x4EBA},	//財団法人
	};

	///////////////////////////////////////////
	int[][] ykmGetTableFrom() {
		return null;
	}
	int[][] ykmGetTableTo() {
		return null;
	}
}
