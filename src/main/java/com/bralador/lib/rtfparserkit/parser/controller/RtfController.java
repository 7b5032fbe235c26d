/*
 * Receives parser events and builds a tree of RtfParseMap objects holding styled text, plus header
 * data: the encoding, fonts, colours and list entries. Until the first pard command the controller
 * is outside content, and in that state only group starts at depth zero are tracked and group ends
 * are ignored. processCommand records each command as the current command and in a per-group
 * command map, then hands it to a handler chosen by its command type. Text that follows an
 * fcharset command becomes a font-table name, and other text is appended to the current map once
 * content has started.
 */
package com.bralador.lib.rtfparserkit.parser.controller;

import android.graphics.Paint;

import com.bralador.lib.rtfparserkit.parser.RtfProcess;
import com.bralador.lib.rtfparserkit.parser.output.CommandInfo;
import com.bralador.lib.rtfparserkit.parser.output.CommandMap;
import com.bralador.lib.rtfparserkit.parser.output.RGB;
import com.bralador.lib.rtfparserkit.parser.output.RtfContent;
import com.bralador.lib.rtfparserkit.parser.output.RtfHeaderInfo;
import com.bralador.lib.rtfparserkit.parser.output.RtfParseMap;
import com.bralador.lib.rtfparserkit.parser.standard.Encoding;
import com.bralador.lib.rtfparserkit.rtf.Command;

import java.io.UnsupportedEncodingException;

public class RtfController extends ParserStatus implements RtfProcess {

    /**
     * Header tables filled while parsing: the encoding, fonts by code, colours and list entries.
     */
    public RtfHeaderInfo rtfHeaderInfo;
    /**
     * The most recent command; it stays null until the first command arrives, so character bytes
     * must not come before one.
     */
    public CommandInfo cmdInfo;
    /**
     * The root map returned at document end; maps of groups deeper than 1 are inserted into it by
     * depth.
     */
    private RtfParseMap rtfParseMap;
    private RtfParseMap currentParseMap;
    /**
     * Commands seen since the last group start or pard, keyed by name, where addFont and
     * appendContentText look up f, pntext and listtext.
     */
    private CommandMap commandMap;

    public RtfController() {
        rtfHeaderInfo = new RtfHeaderInfo();
        rtfParseMap = new RtfParseMap(1);
        currentParseMap = new RtfParseMap(1);
        commandMap = new CommandMap();
    }

    @Override
    public void processDocumentStart() {
    }

    @Override
    public RtfParseMap processDocumentEnd() {
        return rtfParseMap;
    }

    @Override
    public void processGroupStart() {
        // before the content starts, only the outermost group is tracked
        if (!isContent) {
            // Before content starts, a group start is tracked only at depth zero.
            if (groupDepth != 0) {
                return;
            }
        }
        // The open group's map is stored first: at depths 0 and 1 it becomes the root, and deeper
        // maps are inserted into the root at their depth. Example: at depth 1 the current map
        // becomes the root, the depth rises to 2 and a new depth-2 map becomes current.
        if (groupDepth > 1) {
            rtfParseMap.insertParseMap(groupDepth, currentParseMap);
        } else {
            rtfParseMap = currentParseMap;
        }

        commandMap = new CommandMap();
        ++groupDepth;
        currentParseMap = new RtfParseMap(groupDepth);
    }

    @Override
    public void processGroupEnd() {
        // Group ends are ignored before content starts, so header groups never lower groupDepth.
        if (!isContent) {
            return;
        }

        // The finished map is stored in the root at its depth, and then the root's map for the
        // outer depth becomes current again.
        rtfParseMap.insertParseMap(groupDepth, currentParseMap);
        --groupDepth;
        currentParseMap = new RtfParseMap(groupDepth);
        currentParseMap = rtfParseMap.getParsingMap(groupDepth);
    }

    @Override
    public void processBinaryBytes(byte[] data) {
    }

    @Override
    public void processCharacterBytes(byte[] data) {
        // Empty data is ignored; otherwise the last command decides: after fcharset the bytes name
        // a font, and after any other command they are body text.
        if (data.length == 0) {
            return;
        }

        switch (cmdInfo.getCommand()) {
            case fcharset:
                addFont(data);
                break;
            default:
                appendContentText(data);
                break;
        }
    }

    @Override
    public void processCommand(Command command, int parameter, boolean hasParameter, boolean optional) {

        // Every command clears the Unicode flag, and u sets it again in processValue, so the flag
        // stays on only until the next command arrives.
        setUnicode(false);
        CommandInfo objCmdInfo = new CommandInfo(command, parameter);
        cmdInfo = objCmdInfo;

        // The first pard only switches into content: it is not stored in the command map and does
        // not reset the paragraph, while later pard commands go through processFlag.
        if ((!isContent) && (command.name().equals("pard"))) {
            setContent(true);
            return;
        }

        // Stored by name before dispatch, so a repeated command replaces the earlier entry with
        // its newest parameter.
        commandMap.put(command.name(), objCmdInfo);
        switch (command.getCommandType()) {
            case Encoding:
                processEncoding(command, hasParameter, parameter);
                break;
            case Value:
                processValue(command, hasParameter, parameter);
                break;
            case Symbol:
                processSymbol(command, hasParameter, parameter);
                break;
            case Flag:
                processFlag(command, hasParameter, parameter);
                break;
            case Toggle:
                processToggle(command, hasParameter, parameter);
                break;
            case Destination:
                processDestination(command, hasParameter, parameter);
                break;
            default:
                break;
        }
    }

    /**
     * ansi, pc and pca map to fixed code pages, and ansicpg maps through the
     * Encoding.LOCALEID_MAPPING entry keyed by its parameter as a string; for example, ansicpg1252
     * looks up "1252". A missing parameter, an unmapped number or any other encoding command
     * throws IllegalArgumentException.
     */
    private void processEncoding(Command command, boolean hasParameter, int parameter) {
        String encoding = null;
        switch (command) {
            case ansi:
                encoding = "Cp1252";
                break;
            case pc:
                encoding = "Cp437";
                break;
            case pca:
                encoding = "Cp850";
                break;
            case ansicpg:
                encoding = hasParameter ? Encoding.LOCALEID_MAPPING.get(Integer.toString(parameter)) : null;
                break;
        }
        if (encoding == null) {
            throw new IllegalArgumentException("Unsupported encoding command " + command.getCommandName()
                    + (hasParameter ? parameter : ""));
        }
        this.rtfHeaderInfo.setEncoding(encoding);
    }

    private void processValue(Command command, boolean hasParameter, int parameter) {
        String fontCommand = "";
        switch (command) {
            case cf:
                // cf looks up a colour in the header colour table by the index given in its
                // parameter.
                RGB objRGB = this.rtfHeaderInfo.getColor(parameter);
                this.currentParseMap.setRGB(objRGB);
                break;

            case f:
                // In the header, f matters only through the command map, where addFont reads its
                // number as the font code.
                if (isContent) {
                    fontCommand = this.rtfHeaderInfo.getFont(parameter);
                    this.currentParseMap.setFont(fontCommand);
                }
                break;
            case fs:
                this.currentParseMap.setFontSize(parameter);
                break;
            case sl:
                this.currentParseMap.setLineSpace(parameter);
                this.currentParseMap.setNextLine(true);
                break;
            // Colour-table entries are built on the current map's RGB. blue ends an entry by
            // adding it to the header and starting a new RGB, so an entry's red and green must
            // come before its blue.
            case red:
                this.currentParseMap.getRGB().setRed(parameter);
                break;
            case green:
                this.currentParseMap.getRGB().setGreen(parameter);
                break;
            case blue:
                this.currentParseMap.getRGB().setBlue(parameter);
                this.rtfHeaderInfo.addColor(this.currentParseMap.getRGB());
                this.currentParseMap.setRGB(new RGB());
                break;
            case tx:
                // In content, tx marks the map as a list item and looks up its level; in the
                // header, it adds its parameter to the list table.
                if (isContent) {
                    this.currentParseMap.setList(true);
                    this.currentParseMap.setListLevel(this.rtfHeaderInfo.getList(parameter));
                } else {
                    this.rtfHeaderInfo.addListTable(parameter);
                }
                break;
            case u:
                this.setUnicode(true);
                break;

            default:
                break;
        }
    }

    private void processSymbol(Command command, boolean hasParameter, int parameter) {
        switch (command) {
            // Escaped characters are appended as literal text, par marks a paragraph break and a
            // new line, and any other symbol appends its command name.
            case backslash:
                this.currentParseMap.appendContentText("\\");
                break;
            case lquote:
            case rquote:
                this.currentParseMap.appendContentText("'");
                break;
            case ldblquote:
            case rdblquote:
                this.currentParseMap.appendContentText("\"");
                break;
            case opencurly:
                this.currentParseMap.appendContentText("{");
                break;
            case closecurly:
                this.currentParseMap.appendContentText("}");
                break;
            case optionalcommand:
                // The optional marker is recorded only in content; in the header it has no effect.
                if (isContent) {
                    this.currentParseMap.setOptional(true);
                }
                break;
            case par:
                this.currentParseMap.setParagraph(true);
                this.currentParseMap.setNextLine(true);
                break;
            case tab:
                this.currentParseMap.appendContentText("\t");
                break;
            default:
                this.currentParseMap.appendContentText(command.getCommandName());
                break;
        }
    }

    private void processToggle(Command command, boolean hasParameter, int parameter) {
        // b, i and strike turn on only when no parameter is given, so any parameter, such as b0 or
        // b1, turns them off. ul turns on with no parameter and off with ul0, and any other value
        // leaves it unchanged.
        switch (command) {
            case b:
                this.currentParseMap.setBold(!hasParameter);
                break;
            case i:
                this.currentParseMap.setItalic(!hasParameter);
                break;
            case strike:
                this.currentParseMap.setStrikeThrough(!hasParameter);
                break;
            case ul:
                if (!hasParameter) {
                    this.currentParseMap.setUnderLine(true);
                } else if (parameter == 0) {
                    this.currentParseMap.setUnderLine(false);
                }
                break;
            default:
                break;
        }
    }

    private void processFlag(Command command, boolean hasParameter, int parameter) {
        switch (command) {
            case pard:
                this.initParagraph();
                break;
            case ulnone:
                this.currentParseMap.setUnderLine(false);
                break;
            case qc:
                this.currentParseMap.setAlign(Paint.Align.CENTER);
                break;
            case ql:
                this.currentParseMap.setAlign(Paint.Align.LEFT);
                break;
            case qr:
                this.currentParseMap.setAlign(Paint.Align.RIGHT);
                break;
            default:
                break;
        }
    }

    private void processDestination(Command command, boolean hasParameter, int parameter) {
        // listtable only calls hasListTable on the header, while listtext and pntext mark the
        // current map as a list header.
        switch (command) {
            case listtable:
                this.rtfHeaderInfo.hasListTable();
                break;
            case listtext:
                this.currentParseMap.setListHeader(true);
                break;
            case pntext:
                this.currentParseMap.setListHeader(true);
                break;


            default:
                break;
        }
    }

    @Override
    public void processString(String string) {
    }


    //line paragraph 관련처리
    private void initParagraph() {
        // Resets alignment to LEFT and clears the command map, so f, pntext and listtext seen
        // before a pard no longer affect font codes or bullets.
        this.currentParseMap.setAlign(Paint.Align.LEFT);
        commandMap = new CommandMap();
    }


    private void addFont(byte[] data) {
        // The font code comes from the latest f command since the last group start or pard, and is
        // 0 if there is none; for example, f2 then fcharset then name bytes stores the name under
        // code 2. An unsupported encoding prints the stack trace and adds no font.
        try {
            String fontName = new String(data, this.rtfHeaderInfo.getEncoding());
            int fontCode = 0;
            if (commandMap.containsKey("f")) {
                fontCode = commandMap.get("f").getParam();
            }

            rtfHeaderInfo.addFont(fontCode, fontName);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    // 내용 추가하기
    private void appendContentText(byte[] data) {
        // Text outside content is dropped. Inside a pntext or listtext group, data whose first
        // byte is -73 is replaced by a bullet and the map is marked as a list header; any other
        // data is decoded with the header encoding.
        if (isContent) {
            try {
                if ((commandMap.containsKey("pntext") || commandMap.containsKey("listtext")) && (data[0] == -73)) {
                    this.currentParseMap.appendContentText("•");
                    this.currentParseMap.setListHeader(true);
                } else {
                    byte[] x = "가나다".getBytes("euc-kr");
                    String aa = new String(data, "ascii");

                    this.currentParseMap.appendContentText(new String(data, this.rtfHeaderInfo.getEncoding()));

                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends one already-decoded character to the current map without any encoding step.
     */
    public void appendContentUnicode(char c) {
        this.currentParseMap.appendContentText(String.valueOf(c));
    }

    private void addRtfContent(RtfContent rtfContent) {
        try {
            RtfParseMap objRtfPresent = (RtfParseMap) currentParseMap.clone();
            currentParseMap.addRtfContent(objRtfPresent);

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    private void processAddRtfContent() {
        if ((currentParseMap.getContentText() != null) && currentParseMap.getContentText().length() > 0) {
            addRtfContent(currentParseMap);
        }
    }

    public RtfHeaderInfo getRtfHeaderInfo() {
        return this.rtfHeaderInfo;
    }

    public void setRtfHeaderInfo(RtfHeaderInfo objHeaderInfo) {
        this.rtfHeaderInfo = objHeaderInfo;
    }

    public RtfParseMap getRtfParseMap() {
        return this.rtfParseMap;
    }

    public void setRtfParseMap(RtfParseMap objRtfParseMap) {
        this.rtfParseMap = objRtfParseMap;
    }

}
