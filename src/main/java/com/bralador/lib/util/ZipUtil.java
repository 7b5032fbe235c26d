/*
 * Command-line entry: "-a" with exactly six arguments zips using arguments 1, 3 and 5, skipping 2
 * and 4; "-x" unzips argument 1; with no arguments, reading args[0] throws.
 */
package com.bralador.lib.util;

import com.bralador.lib.library.ZipLib;

import java.io.IOException;

public class ZipUtil {

	public static void main(String[] args) {
		int paraCnt = args.length;

		if( args[0].equals("-a") &&  6 == args.length) {
			try {
				ZipLib.zipFiles(args[1],args[3],args[5]);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else if( args[0].equals("-x")) {
			try {
				ZipLib.unzipDir(args[1]);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
