package app.sync;

import android.text.TextUtils;

import common.net.RequestCallback;

import java.util.Iterator;

class ResponseCallback implements RequestCallback {

    final ParserChain owner;

    final Iterator remaining;

    final ParserChain.ResponseParser parser;

    ResponseCallback(ParserChain owner, ParserChain.ResponseParser parser, Iterator iterator) {
        this.owner = owner;
        this.parser = parser;
        this.remaining = iterator;
    }

    @Override
    public void onSuccess(String response) {
        boolean handled = false;
        if (!TextUtils.isEmpty(response)) {
            String trimmed = response.trim();
            handled = owner.applyParser(trimmed, parser);
        }
        // Move on to the next source when this one yielded nothing usable
        if (!handled) {
            owner.processNext(remaining);
        }
    }

    @Override
    public void onFailure(int code, String response) {
        owner.processNext(remaining);
    }
}
