package com.obnetor.developtemplateapplication.activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** A copy of the seed data stubs/data/server.json with some of its lists replaced, for a server with fixed data. */
public final class SeedData {

    private SeedData() {
    }

    /** The lists to replace, each name followed by its JSON. */
    public static Path with(String... listsAndJson) throws Exception {
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/data/server.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (int i = 0; i < listsAndJson.length; i += 2) {
            seed.add(listsAndJson[i], new JsonParser().parse(listsAndJson[i + 1]));
        }
        File file = File.createTempFile("server", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        return file.toPath();
    }
}
