package com.belnofen.cleaner.utils;

import com.belnofen.cleaner.CleanerStringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;

public class DoubleFileReader {
    static {
        CleanerStringDecoder.decode("");
    }

    /**
     * Reads the first line of a file and parses it as a double.
     * @param fileName path of the file
     * @return the parsed value, or null if the line is missing or not a number
     * @throws FileNotFoundException if the file does not exist
     */
    public static Double readDouble(String fileName) throws FileNotFoundException {
        try {
            Double result = null;
            File file = new File(fileName);
            FileInputStream fin = new FileInputStream(file);
            InputStreamReader reader = new InputStreamReader(fin);
            BufferedReader bufReader = new BufferedReader(reader);
            String content = "";
            content = bufReader.readLine();
            bufReader.close();
            reader.close();
            fin.close();
            if(content == null){
                return result;
            }
            try{
                result = Double.parseDouble(content);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            return result;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
