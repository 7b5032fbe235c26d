/*
 * Builds a tree of RTF content. Each node keeps its children in a HashMap keyed by insertion
 * order, and processOrder is the next free key. insertParseMap and getParsingMap walk down through
 * the latest child of each node until they reach the node whose groupDepth is one less than the
 * requested depth, with a minimum of 1. The insertion is made at that node, or the lookup is
 * answered there.
 */
package com.bralador.lib.rtfparserkit.parser.output;

import java.util.HashMap;

public class RtfParseMap extends RtfContent implements Cloneable {
    private int groupDepth;
    private int processOrder = -1;
    private HashMap<Integer, RtfParseMap> contentsGroup;
    private boolean isStored = false;
    private boolean isBlankLine = false;

    public RtfParseMap() {
        groupDepth      = 0;
        processOrder    = 0;
        contentsGroup   = new HashMap<Integer, RtfParseMap>();
    }

    public RtfParseMap(int nDepth){
        groupDepth = nDepth;
        processOrder    = 0;
        contentsGroup   = new HashMap<Integer, RtfParseMap>();
    }

    public void addGroup(RtfParseMap rtfParseMap){
        if (rtfParseMap.isStored){
            // A node that is already stored overwrites the latest entry instead of being added a
            // second time. When processOrder is 0, the key used is -1.
            int nPos = processOrder - 1;
            contentsGroup.put(nPos, rtfParseMap);
        }
        else{
            rtfParseMap.setStored(true);
            contentsGroup.put(processOrder++, rtfParseMap);
        }
    }
    public boolean hasContentsGroup(){ return (contentsGroup.size() > 0 )?true:false;   }

    public RtfParseMap getParsingMap(int nDepth){
        // Depth 3 becomes 2; depths of 1 or less become 1.
        int n = (nDepth > 1)? nDepth-1 : 1;
        if (hasContentsGroup()){
            int nPos = processOrder - 1;
            // Returns the latest child of the node at depth n. Empty nodes and nodes deeper than n
            // yield null.
            if (groupDepth == n)
                return contentsGroup.get(nPos);
            else if (groupDepth < n)
                return contentsGroup.get(nPos).getParsingMap(nDepth);
        }

        return null;
    }

    /**
     * If no node on the path has depth n, rtfParseMap is dropped without notice.
     */
    public void insertParseMap(int nDepth, RtfParseMap rtfParseMap){
        int n = (nDepth > 1)? nDepth-1 : 1;

        if (groupDepth == n){
            addGroup(rtfParseMap);
        }
        else if (groupDepth < n && hasContentsGroup()){
            int nPos = processOrder - 1;
            RtfParseMap tempRtfParseMap = contentsGroup.get(nPos);
            tempRtfParseMap.insertParseMap(nDepth, rtfParseMap);
            contentsGroup.put(nPos, tempRtfParseMap);
        }
    }

    public int getGroupDepth() {
        return groupDepth;
    }

    public void setGroupDepth(int groupDepth) {
        this.groupDepth = groupDepth;
    }

    /**
     * Appends without checking or setting isStored.
     */
    public void addRtfContent(RtfParseMap rtfContent) {
        contentsGroup.put(processOrder++, rtfContent);
    }

    public void setContentsGroup(HashMap<Integer, RtfParseMap> contentsGroup) {
        this.contentsGroup = contentsGroup;
    }

    public int getProcessOrder() {
        return processOrder;
    }

    public void setProcessOrder(int processOrder) {
        this.processOrder = processOrder;
    }

    public boolean isStored() {
        return isStored;
    }

    public void setStored(boolean stored) { isStored = stored;
    }

    public HashMap<Integer, RtfParseMap> getContentsGroup(){
        return contentsGroup;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        RtfParseMap newRtfParseMap = (RtfParseMap)super.clone();

        // HashMap.clone is shallow, so the child nodes stay shared with the original tree.
        newRtfParseMap.setContentsGroup((HashMap<Integer, RtfParseMap>)contentsGroup.clone());

        return newRtfParseMap;
    }
}
